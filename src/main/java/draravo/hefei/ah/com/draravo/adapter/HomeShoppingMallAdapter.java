/*
 * Adapts a list of ShopModel for a mall list, showing per row the shop name, the phone with a
 * hotline label, the category title, the address and a Glide-loaded photo. Compared with the
 * company list adapter it uses a different layout and adds the category field. The holder is
 * stored as the tag of each inflated row, and every field is rebound on each call.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.model.ShopModel;

public class HomeShoppingMallAdapter extends BaseAdapter {

    private Activity activity;
    private List<ShopModel> data;

    public HomeShoppingMallAdapter(Activity activity, List<ShopModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not model ids, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_home_shopping_mall, null);
            viewHolder.title = convertView.findViewById(R.id.adapter_home_shopping_mall_title);
            viewHolder.tel = convertView.findViewById(R.id.adapter__home_shopping_mall_tel);
            viewHolder.kind = convertView.findViewById(R.id.adapter_home_shopping_mall_kind);
            viewHolder.location = convertView.findViewById(R.id.adapter_home_shopping_mall_location);
            viewHolder.logo = convertView.findViewById(R.id.adapter_home_shopping_mall_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The model is read once per call and all five views are set from it, so a recycled row
        // keeps nothing from its previous shop.
        ShopModel model = data.get(position);
        viewHolder.title.setText(model.getName());
        viewHolder.tel.setText("咨询热线:" + model.getTel());
        viewHolder.kind.setText(model.getCategory_title());
        viewHolder.location.setText(model.getAddress());
        Glide.with(activity).load(model.getPhoto()).into(viewHolder.logo);
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView title;
        TextView tel;
        TextView kind;
        TextView location;
    }
}
