/*
 * Adapts a list of ShopModel for a company list: each row shows the shop's name, its phone number
 * after a fixed hotline label, its address and a photo loaded with Glide. Rows are inflated from
 * one layout and reused through a ViewHolder held in the view tag. All four views are rebound from
 * the model at the current position each time getView runs.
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

public class HomeShoppingCompany extends BaseAdapter {

    private Activity activity;
    private List<ShopModel> data;

    public HomeShoppingCompany(Activity activity, List<ShopModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list does not ask getView or getItem for
        // any row while no data is set.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_home_shopping_company, null);
            viewHolder.title = convertView.findViewById(R.id.adapter_home_shopping_company_title);
            viewHolder.tel = convertView.findViewById(R.id.adapter__home_shopping_company_tel);
            viewHolder.location = convertView.findViewById(R.id.adapter_home_shopping_company_address);
            viewHolder.logo = convertView.findViewById(R.id.adapter_home_shopping_company_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopModel model = data.get(position);
        viewHolder.title.setText(model.getName());
        // The phone value is joined to the label by string concatenation, so a null phone shows as
        // the text null.
        viewHolder.tel.setText("咨询热线:" + model.getTel());
        viewHolder.location.setText(model.getAddress());
        Glide.with(activity).load(model.getPhoto()).into(viewHolder.logo);
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView title;
        TextView tel;
        TextView location;
    }
}
