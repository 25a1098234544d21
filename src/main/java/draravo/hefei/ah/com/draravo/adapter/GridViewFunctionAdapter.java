/*
 * Feeds a grid of function entries from a list of GridViewItem: each cell shows the item's image,
 * loaded by Glide from its URL, and its name. Cell views are inflated once and reused through a
 * ViewHolder kept in the view tag. A null list yields an empty grid.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.view.GridViewItem;

/**
 * 功能adapter
 */
public class GridViewFunctionAdapter extends BaseAdapter {

    private Context activity;
    private List<GridViewItem> gridViewItems;

    public GridViewFunctionAdapter(Context context, List<GridViewItem> gridViewItems) {
        this.activity = context;
        this.gridViewItems = gridViewItems;
    }

    @Override
    public int getCount() {
        return gridViewItems != null ? gridViewItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gridViewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to items only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_gridview_function_item, null);
            holder.logo = convertView.findViewById(R.id.adapter_gridview_function_item_img);
            holder.name = convertView.findViewById(R.id.adapter_gridview_function_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Image and name are rebound on every call, including for recycled cells, so a reused cell
        // never shows the previous item's content.
        Glide.with(activity).load(gridViewItems.get(position).getUrl()).into(holder.logo);
        holder.name.setText(gridViewItems.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView name;
    }
}
