/*
 * Shows a list of cities with one CheckBox per row, labelled with the city name, and passes a city
 * name to the registered LbsCityCheckCall when its box becomes checked. Rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.model.City;

public class LbsCityCheckAdapter extends BaseAdapter {

    private Activity activity;
    private List<City> data;
    private LbsCityCheckCall lbsCityCheckCall;

    /**
     * Receives the name of a city whose box turned checked; unchecking a box reports nothing.
     */
    public interface LbsCityCheckCall {
        void call(String city);
    }

    public LbsCityCheckAdapter(Activity activity, List<City> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setLbsCityCheckCall(LbsCityCheckCall lbsCityCheckCall) {
        this.lbsCityCheckCall = lbsCityCheckCall;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.city_check_item, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.city_check_item_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setText(data.get(position).getCity());

        // A new listener replaces the old one on each bind, so a recycled CheckBox reports the
        // city at its current position.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both a checked state and a registered callback are required; without a callback
                // the change is ignored.
                if (isChecked && lbsCityCheckCall != null) {
                    lbsCityCheckCall.call(data.get(position).getCity());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {

        CheckBox checkBox;
    }
}
