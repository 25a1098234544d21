/*
 * Builds a city picker whose list holds, in order, a type-0 entry, the saved history, the hot
 * cities from Config.hotCity and every block from Config.allCity tagged type 3. History is stored
 * in SharedPreferences under "LBSHistory" as JSON shaped {"data":[{"city":...}]}. Typing filters
 * Config.allCity by name or py field into a separate search list. Every selection, whether from
 * adapter callbacks or search results, goes through onItemClickCity, which records the city in
 * history, sets Config.cityName, posts Location_Change and closes the screen.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.LBSCityAdapter;
import draravo.hefei.ah.com.draravo.adapter.MainFragmentSearchAdapter;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.model.AllCityModel;
import draravo.hefei.ah.com.draravo.model.City;
import draravo.hefei.ah.com.draravo.model.HotCity;
import draravo.hefei.ah.com.draravo.model.LBSModel;
import draravo.hefei.ah.com.draravo.view.MyLetterListView;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;
import draravo.hefei.ah.framework.utils.StringTools;

import org.json.JSONArray;
import org.json.JSONObject;

public class LBSCityActivity extends BaseActivity {

    private MyLetterListView myLetterListView;
    private EditText search;
    private LBSCityAdapter lbsCityAdapter;
    private ListView listView;
    /**
     * Backing list for the adapter; clearAll depends on the history entry being at index 1.
     */
    private List<LBSModel> allCity = new ArrayList<>();

    private ListView searchList;
    private LinearLayout linearLayout;

    @Override
    public int getResLayout() {
        return R.layout.activity_lbs_city;
    }

    @Override
    public int initTitleBarColor() {
        return getResources().getColor(R.color.app_color);
    }

    @Override
    public void initView(View mRootView) {
        myLetterListView = (MyLetterListView) mRootView.findViewById(R.id.activity_lbs_city_letter_lv);
        search = (EditText) mRootView.findViewById(R.id.activity_lbs_city_ed);
        listView = (ListView) mRootView.findViewById(R.id.activity_lbs_city_lv);
        searchList = (ListView) mRootView.findViewById(R.id.lbs_search_list);
        linearLayout = (LinearLayout) mRootView.findViewById(R.id.lbs_search_lin);

    }

    @Override
    public void initData() {
        title_mid.setText("选择城市");
        initLeftBackEvent();
        // The order of these adds fixes the indices: 0 is the type-0 entry, 1 history, 2 hot
        // cities, then city blocks.
        allCity.add(new LBSModel(0,null,null,null));
        String lbsData = SharedPreferencesUtils.getString("LBSHistory","");
        List<City> history;
        // A missing or empty preference yields an empty history list, so index 1 still exists.
        if(StringTools.isNotEmpty(lbsData)){
            Gson gson = new Gson();
            HotCity hotCity = gson.fromJson(lbsData,HotCity.class);
            history = hotCity.getData();
        }else{
            history = new ArrayList<>();
        }
        allCity.add(new LBSModel(1,history,null,null));
        Gson gson = new Gson();
        List<City> list = gson.fromJson(Config.hotCity,HotCity.class).getData();
        allCity.add(new LBSModel(2,list,null,null));

        List<LBSModel> cities = gson.fromJson(Config.allCity,AllCityModel.class).getData();

        // Each block parsed from Config.allCity is tagged type 3, separating it from the three
        // entries added above.
        for(LBSModel block:cities){
            block.setType(3);
        }
        allCity.addAll(cities);
        lbsCityAdapter = new LBSCityAdapter(LBSCityActivity.this,allCity);
        listView.setAdapter(lbsCityAdapter);

    }

    @Override
    public void initAction() {

        lbsCityAdapter.setLbsCityAdapterCall(new LBSCityAdapter.LBSCityAdapterCall() {
            @Override
            public void clearAll() {
                // Replaces the history entry with an empty list and rebuilds the adapter with this
                // same callback object, so the list redraws without history.
                allCity.get(1).setObject(new ArrayList<City>());
                lbsCityAdapter = new LBSCityAdapter(LBSCityActivity.this,allCity);
                lbsCityAdapter.setLbsCityAdapterCall(this);
                listView.setAdapter(lbsCityAdapter);
                System.gc();
            }

            @Override
            public void location() {
                // Picks the current Config.cityName, which records it in history and posts the
                // change like any other choice.
                onItemClickCity(Config.cityName);
            }

            @Override
            public void itemClick(String city) {
                onItemClickCity(city);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-parses Config.allCity and keeps names containing the typed text,
                // or whose py contains its lowercase form; typing "HE" matches a py containing
                // "he".
                if(s != null && s.length()>0){
                    linearLayout.setVisibility(View.VISIBLE);
                    final List<String> data = new ArrayList<String>();

                    Gson gson = new Gson();
                    List<LBSModel> list = gson.fromJson(Config.allCity, AllCityModel.class).getData();
                    for(LBSModel model:list){
                        if(model.getName().contains(s) || model.getPy().contains(s.toString().toLowerCase())){
                            data.add(model.getName());
                        }
                    }

                    MainFragmentSearchAdapter mainFragmentSearchAdapter = new MainFragmentSearchAdapter(LBSCityActivity.this,data);
                    searchList.setAdapter(mainFragmentSearchAdapter);

                    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // data is a fresh final list for this keystroke, so position indexes
                            // exactly the matches this adapter shows.
                            onItemClickCity(data.get(position));
                        }
                    });
                }else{
                    linearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Appends the city to the saved history if absent, then makes it the global city, notifies
     * listeners and closes.
     */
    public void onItemClickCity(String str){
        String lbsData = SharedPreferencesUtils.getString("LBSHistory","");
        try {
            if(StringTools.isNotEmpty(lbsData)){
                // Membership is tested with contains on the raw saved JSON text, so a city already
                // present in that text is not appended again.
                if(!lbsData.contains(str)){
                    JSONObject history = new JSONObject(lbsData);
                    JSONArray cities = history.getJSONArray("data");
                    JSONObject city = new JSONObject();
                    city.put("city",str);
                    // Keeps the stored shape: an object whose "data" array holds one {"city":
                    // name} object per pick, newest last.
                    cities.put(city);
                    JSONObject updated = new JSONObject();
                    updated.put("data",cities);
                    SharedPreferencesUtils.putString("LBSHistory",updated.toString());
                }
            }else{
                JSONObject city = new JSONObject();
                city.put("city",str);
                JSONArray cities = new JSONArray();
                cities.put(city);
                JSONObject history = new JSONObject();
                history.put("data",cities);
                SharedPreferencesUtils.putString("LBSHistory",history.toString());
            }

        }catch (Exception e){
            // A JSON error is only printed; the steps below still run, so the city is chosen even
            // when history is not saved.
            e.printStackTrace();
        }
        setResult(1);
        // Config.cityName is set before the post, so onEvent handlers such as
        // HomeShoppingMallActivity's read the new city when they reload.
        Config.cityName = str;
        EventBus.getDefault().post(Action.Location_Change);
        finish();
    }
}
