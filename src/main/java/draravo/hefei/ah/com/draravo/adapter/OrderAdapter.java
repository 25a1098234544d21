/*
 * Binds IOrder items into order rows that show trade, decoration type, service time and address,
 * with one action button per row. The button label depends on the mode given to the constructor:
 * 0, 1, 2 and 3 each pick one label, and that label is used on every row alike. A tap on the
 * button goes to ButtonClickCall with the row position, and the caller decides what the action
 * does.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.lfwinterface.IOrder;

/**
 * 我的订单适配器
 */
public class OrderAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Set once in the constructor; a value outside 0 to 3 leaves the button with whatever text the
     * layout or a recycled row gave it.
     */
    private int mode;
    private List<IOrder> iOrders;

    private ButtonClickCall buttonClickCall;

    public void setButtonClickCall(ButtonClickCall buttonClickCall) {
        this.buttonClickCall = buttonClickCall;
    }

    public OrderAdapter(Activity activity, List<IOrder> iOrders, int mode) {
        this.activity = activity;
        this.iOrders = iOrders;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView assume it is non-null.
        return iOrders != null ? iOrders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return iOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_order_item, null);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.adapter_order_item_kind);
            viewHolder.time = (TextView) convertView.findViewById(R.id.adapter_order_item_time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.adapter_order_item_address);
            viewHolder.zxKind = (TextView) convertView.findViewById(R.id.adapter_order_item_zx_kind);
            viewHolder.ok = (Button) convertView.findViewById(R.id.adapter_order_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        IOrder order = iOrders.get(position);

        viewHolder.kind.setText("所需工种：" + order.getKind());
        viewHolder.zxKind.setText("装修类别：" + order.getZXKind());
        viewHolder.time.setText("服务时间：" + order.getTime());
        viewHolder.address.setText("地址：" + order.getAddress());

        // For example, mode 2 labels every row's button 已接单, no matter what the order itself
        // holds.
        if (mode == 0) {
            viewHolder.ok.setText("立即接单");
        } else if (mode == 1) {
            viewHolder.ok.setText("等待接单");
        } else if (mode == 2) {
            viewHolder.ok.setText("已接单");
        } else if (mode == 3) {
            viewHolder.ok.setText("查看");
        }
        // The listener is replaced on each bind, so a recycled button reports its current
        // position, not the one it was first inflated for.
        viewHolder.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickCall != null)
                    buttonClickCall.call(position);
            }
        });

        return convertView;
    }

    class ViewHolder {

        TextView kind;                      // 工种
        TextView time;                      // 时间
        TextView address;                   // 地址
        TextView zxKind;                    // 装修类别
        Button ok;                          // 操作按钮

    }

    /**
     * Receives the position of the tapped row; the caller looks up the order itself, for example
     * through getItem.
     */
    public interface ButtonClickCall {
        void call(int position);
    }

}
