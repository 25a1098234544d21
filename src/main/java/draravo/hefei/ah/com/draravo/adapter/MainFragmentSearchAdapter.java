/*
 * Lists plain strings with one TextView per row, reusing the adapter_kind_left row layout and
 * keeping the looked-up TextView in the view tag.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;

public class MainFragmentSearchAdapter extends BaseAdapter {

    private List<String> data;
    private Activity activity;

    public MainFragmentSearchAdapter(Activity activity, List<String> data) {
        this.data = data;
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_kind_left, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.adapter_kind_left_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv.setText(data.get(position));
        // The background is set to white on every bind, so each row is white whatever colour the
        // layout or a recycled view had.
        viewHolder.tv.setBackgroundColor(Color.WHITE);

        return convertView;
    }

    class ViewHolder {

        TextView tv;
    }
}
