/*
 * Supplies rows for an order list: each row is inflated from the order item layout. Its logo, text
 * fields and button are cached in a ViewHolder stored as the view's tag. The kind, time, address
 * and amount fields are filled with fixed label prefixes only.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.R;

public class CenterOrderAdapter extends BaseAdapter {

    private Activity activity;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so the id lookups run only once
        // per inflated view; without setTag the getTag call in the else branch would return null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_center_order_item, null);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.adapter_center_order_item_kind);
            viewHolder.time = (TextView) convertView.findViewById(R.id.adapter_center_order_item_time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.adapter_center_order_item_address);
            viewHolder.je = (TextView) convertView.findViewById(R.id.adapter_center_order_item_je);
            viewHolder.ok = (Button) convertView.findViewById(R.id.adapter_center_order_item_btn);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.adapter_center_order_item_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the label texts are written and no per-item data is read, so every row shows the
        // same text.
        viewHolder.kind.setText("所需工种：");
        viewHolder.time.setText("服务时间：");
        viewHolder.address.setText("地址：");
        viewHolder.je.setText("金额：");

        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView je;
        TextView time;
        TextView kind;
        TextView address;
        Button ok;
    }
}
