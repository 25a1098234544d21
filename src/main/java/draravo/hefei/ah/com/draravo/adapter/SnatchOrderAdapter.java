/*
 * Binds WorkerMineOrder items into rows for grabbing orders, showing trade, decoration type,
 * service time and address. Each row also has a grab button and two tappable texts for phone and
 * location. Each tap goes to OnSnatchClickListener: the grab button passes the order's id, while
 * the phone and location texts pass the row position. Rows are recycled through a ViewHolder kept
 * in the view tag, and each bind installs fresh listeners that refer to the row's current order.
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
import draravo.hefei.ah.com.draravo.model.WorkerMineOrder;

public class SnatchOrderAdapter extends BaseAdapter {

    private Activity activity;

    private List<WorkerMineOrder> data;

    /**
     * Callbacks for the three tap targets of a row; none of them fires while no listener is set.
     */
    public interface OnSnatchClickListener {
        void order(String id);

        void lookTel(int position);

        void lookLocation(int position);
    }

    public void setOnSnatchClickListener(OnSnatchClickListener onSnatchClickListener) {
        this.onSnatchClickListener = onSnatchClickListener;
    }

    /**
     * The click handlers read this field when tapped, not when bound, so a listener set after rows
     * are shown still receives taps.
     */
    private OnSnatchClickListener onSnatchClickListener;

    public SnatchOrderAdapter(Activity activity, List<WorkerMineOrder> data) {

        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView assume it is non-null.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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

            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_snatch_order, null);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.adapter_snatch_order_item_kind);
            viewHolder.time = (TextView) convertView.findViewById(R.id.adapter_snatch_order_item_time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.adapter_snatch_order_item_address);
            viewHolder.zxKind = (TextView) convertView.findViewById(R.id.adapter_snatch_order_item_zx_kind);
            viewHolder.lookTel = (TextView) convertView.findViewById(R.id.adapter_snatch_order_look_tel);
            viewHolder.lookLocation = (TextView) convertView.findViewById(R.id.adapter_snatch_order_look_location);
            viewHolder.ok = (Button) convertView.findViewById(R.id.adapter_snatch_order_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Declared final so the grab handler can read the id of the order bound to this row.
        final WorkerMineOrder order = data.get(position);

        viewHolder.zxKind.setText("联系人：" + order.getCusname());
        viewHolder.kind.setText("所需工种：" + order.getKind());
        viewHolder.zxKind.setText("装修类别：" + order.getZXKind());
        viewHolder.time.setText("服务时间：" + order.getTime());
        viewHolder.address.setText("地址：" + order.getAddress());
        viewHolder.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSnatchClickListener != null) {
                    // The id comes from the captured order object rather than from a position
                    // lookup made at tap time.
                    onSnatchClickListener.order(order.getId());
                }
            }
        });
        viewHolder.lookTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSnatchClickListener!= null){
                    // Phone and location taps pass only the position; the caller maps it back to
                    // an order.
                    onSnatchClickListener.lookTel(position);
                }
            }
        });
        viewHolder.lookLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSnatchClickListener!= null){
                    onSnatchClickListener.lookLocation(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder {

        TextView kind;                      // 工种
        TextView time;                      // 时间
        TextView address;                   // 地址
        TextView zxKind;                    // 装修类别
        Button ok;                          // 抢单按钮
        TextView lookTel;
        TextView lookLocation;
    }
}
