/*
 * Builds the city picker list from LBSModel rows whose model type picks one of four views. Type 0
 * is the current city with a relocate link, 1 the history grid with a clear link, 2 the hot-city
 * grid, and any other type a city row grouped under the first letter of its py value. Each grid
 * gets a nested LbsCityCheckAdapter and a height that fits all its cells. Clicks are forwarded
 * through the optional LBSCityAdapterCall as location, clearAll or itemClick with the city name.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.model.City;
import draravo.hefei.ah.com.draravo.model.LBSModel;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

/**
 * lbs分类adapter
 */

public class LBSCityAdapter extends BaseAdapter {

    /**
     * Returned by getViewTypeCount; Android requires every getItemViewType result to lie between 0
     * and this count minus one, so model types must be 0 to 3.
     */
    private final static int viewTypeCount = 4;
    private Activity activity;
    private List<LBSModel> data;
    /**
     * Height of one grid row and the vertical gap between rows, in pixels, read from dimension
     * resources and truncated to int.
     */
    private int height;
    private int spcing;
    private LBSCityAdapterCall lbsCityAdapterCall;

    public LBSCityAdapter(Activity activity, List<LBSModel> data) {
        this.activity = activity;
        this.data = data;
        this.height = (int) activity.getResources().getDimension(R.dimen.lbs_city_height);
        this.spcing = (int) activity.getResources().getDimension(R.dimen.lbs_city_ver_spacing);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebuilt,
     * including the current, history and hot sections.
     */
    public void setData(List<LBSModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setLbsCityAdapterCall(LBSCityAdapterCall lbsCityAdapterCall) {
        this.lbsCityAdapterCall = lbsCityAdapterCall;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        int viewType = getItemViewType(position);
        // Rows of types 0 to 2 are inflated and filled on every call, so they show the current
        // city name, list and height; only city rows reuse a recycled view and are rebound below.
        if (convertView == null || viewType < 3) {
            viewHolder = new ViewHolder();
            if (viewType == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_lbs_current, null);
                final TextView textView = view.findViewById(R.id.adapter_item_lbs_current_name);
                TextView tv = view.findViewById(R.id.adapter_item_lbs_current_location);
                // Config.cityName is read at bind time, so a redraw after it changes, for example
                // through setData, shows the new name.
                textView.setText(Config.cityName);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lbsCityAdapterCall != null) {
                            lbsCityAdapterCall.location();
                        }
                    }
                });
            } else if (viewType == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_lbs_history, null);
                GridView gridView = view.findViewById(R.id.adapter_item_lbs_history_gv);
                TextView clearView = view.findViewById(R.id.adapter_item_lbs_history_clear);
                // For types 1 and 2 the model object has to be a List<City>; the cast is
                // unchecked.
                List<City> cities = (List<City>) data.get(position).getObject();
                final LbsCityCheckAdapter adapter = new LbsCityCheckAdapter(activity, cities);
                gridView.setAdapter(adapter);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                // The row count is the ceiling of the city count divided by 3, with the divisor
                // treating each grid row as three cells: 7 cities give 7 / 3 = 2 plus 1 = 3 rows,
                // 6 give exactly 2, and an empty list gives 0.
                int row = cities.size() % 3 == 0 ? cities.size() / 3 : (cities.size() / 3) + 1;
                int space = row - 1 > 0 ? (row - 1) * spcing : 0;
                // The height is rows times cell height plus one gap between each pair of rows: 3
                // rows give 3 * height + 2 * spcing, and 0 rows give 0, so the grid is fixed to
                // fit every row.
                layoutParams.height = row * height + space;
                gridView.setLayoutParams(layoutParams);
                clearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清空历史记录
                        SharedPreferencesUtils.putString("LBSHistory", "");
                        if (lbsCityAdapterCall != null) {
                            lbsCityAdapterCall.clearAll();
                        }
                    }
                });
                adapter.setLbsCityCheckCall(new LbsCityCheckAdapter.LbsCityCheckCall() {
                    @Override
                    public void call(String name) {
                        //点击item
                        if (lbsCityAdapterCall != null) {
                            lbsCityAdapterCall.itemClick(name);
                        }
                    }
                });

            } else if (viewType == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_lbs_hot, null);
                GridView gridView = view.findViewById(R.id.adapter_item_lbs_hot_gv);
                List<City> cities = (List<City>) data.get(position).getObject();
                final LbsCityCheckAdapter adapter = new LbsCityCheckAdapter(activity, cities);
                gridView.setAdapter(adapter);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();

                int row = cities.size() % 3 == 0 ? cities.size() / 3 : (cities.size() / 3) + 1;
                int space = row - 1 > 0 ? (row - 1) * spcing : 0;
                layoutParams.height = row * height + space;
                gridView.setLayoutParams(layoutParams);
                adapter.setLbsCityCheckCall(new LbsCityCheckAdapter.LbsCityCheckCall() {
                    @Override
                    public void call(String name) {
                        //点击item
                        if (lbsCityAdapterCall != null) {
                            lbsCityAdapterCall.itemClick(name);
                        }
                    }
                });
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_lbs_item, null);
                viewHolder.title = view.findViewById(R.id.item_py);
                viewHolder.cityName = view.findViewById(R.id.item_cityName);
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        if (viewType >= 3) {
            // The section letter is the first character of the py value, so an empty py makes
            // substring throw StringIndexOutOfBoundsException.
            String head = data.get(position).getPy().substring(0, 1);
            final String name = data.get(position).getName();
            viewHolder.title.setText(head);
            viewHolder.cityName.setText(name);
            // Position 3 is taken as the first city row and always shows its letter. Later rows
            // show it only when it differs from the row above: previous py beijing and current
            // changsha give b and c, so the header shows. Positions below 3 keep the visibility
            // they already had.
            if (position == 3) {
                viewHolder.title.setVisibility(View.VISIBLE);
            } else if (position >= 4) {
                String previousHead = data.get(position - 1).getPy().substring(0, 1);
                if (!head.equals(previousHead)) {
                    viewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }
            }
            // The listener is replaced on each bind so it reports the name of the city now shown.
            viewHolder.cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lbsCityAdapterCall != null) {
                        lbsCityAdapterCall.itemClick(name);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    class ViewHolder {
        TextView title;
        TextView cityName;
    }

    public interface LBSCityAdapterCall {
        void clearAll();

        void itemClick(String city);

        void location();
    }
}
