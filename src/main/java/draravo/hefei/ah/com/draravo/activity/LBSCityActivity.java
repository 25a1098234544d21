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
        LBSModel lbsModel0 = new LBSModel(0,null,null,null);
        allCity.add(lbsModel0);
        String lbsData = SharedPreferencesUtils.getString("LBSHistory","");
        List<City> history;
        if(StringTools.isNotEmpty(lbsData)){
            Gson gson = new Gson();
            HotCity hotCity = gson.fromJson(lbsData,HotCity.class);
            history = hotCity.getData();
        }else{
            history = new ArrayList<>();
        }
        LBSModel lbsModel1 = new LBSModel(1,history,null,null);
        allCity.add(lbsModel1);
        String data = "{\"data\":[{\"city\":\"广州\"},{\"city\":\"南京\"},{\"city\":\"北京\"},{\"city\":\"上海\"},{\"city\":\"天津\"},{\"city\":\"重庆\"},{\"city\":\"深圳\"}]}";
        Gson gson = new Gson();
        List<City> list = gson.fromJson(data,HotCity.class).getData();
        LBSModel lbsModel2 = new LBSModel(2,list,null,null);
        allCity.add(lbsModel2);

        String string = "{\"data\": [{\"name\":\"澳门\",\"py\":\"aomen\"},{\"name\":\"北京\",\"py\":\"beijing\"},{\"name\":\"成都\",\"py\":\"chengdu\"},{\"name\":\"长沙\",\"py\":\"changsha\"},{\"name\":\"长春\",\"py\":\"changchun\"},{\"name\":\"重庆\",\"py\":\"chongqing\"},{\"name\":\"福州\",\"py\":\"fuzhou\"},{\"name\":\"广州\",\"py\":\"guangzhou\"},{\"name\":\"贵阳\",\"py\":\"guiyang\"},{\"name\":\"杭州\",\"py\":\"hangzhou\"},{\"name\":\"哈尔滨\",\"py\":\"haerbing\"},{\"name\":\"呼和浩特\",\"py\":\"huhehaote\"},{\"name\":\"海口\",\"py\":\"haikou\"},{\"name\":\"合肥\",\"py\":\"hefei\"},{\"name\":\"济南\",\"py\":\"jinan\"},{\"name\":\"昆明\",\"py\":\"kunming\"},{\"name\":\"兰州\",\"py\":\"lanzhou\"},{\"name\":\"拉萨\",\"py\":\"lasa\"},{\"name\":\"南京\",\"py\":\"nanjing\"},{\"name\":\"南昌\",\"py\":\"nanchang\"},{\"name\":\"南宁\",\"py\":\"nanning\"},{\"name\":\"沈阳\",\"py\":\"shenyang\"},{\"name\":\"石家庄\",\"py\":\"shijiazhuang\"},{\"name\":\"上海\",\"py\":\"shanghai\"},{\"name\":\"深圳\",\"py\":\"shenzhen\"},{\"name\":\"太原\",\"py\":\"taiyuan\"},{\"name\":\"天津\",\"py\":\"tianjing\"},{\"name\":\"台北\",\"py\":\"taibei\"},{\"name\":\"武汉\",\"py\":\"wuhan\"},{\"name\":\"乌鲁木齐\",\"py\":\"wulumuqi\"},{\"name\":\"西宁\",\"py\":\"xining\"},{\"name\":\"香港\",\"py\":\"xianggang\"},{\"name\":\"西安\",\"py\":\"xian\"},{\"name\":\"银川\",\"py\":\"yinchuan\"},{\"name\":\"郑州\",\"py\":\"zhengzhou\"}]}";
        Gson gson2 = new Gson();
        List<LBSModel> list2 = gson2.fromJson(string,AllCityModel.class).getData();

        for(LBSModel block:list2){
            block.setType(3);
        }
        allCity.addAll(list2);
        lbsCityAdapter = new LBSCityAdapter(LBSCityActivity.this,allCity);
        listView.setAdapter(lbsCityAdapter);

    }

    @Override
    public void initAction() {

        lbsCityAdapter.setLbsCityAdapterCall(new LBSCityAdapter.LBSCityAdapterCall() {
            @Override
            public void clearAll() {
                allCity.get(1).setObject(new ArrayList<City>());
                lbsCityAdapter = new LBSCityAdapter(LBSCityActivity.this,allCity);
                lbsCityAdapter.setLbsCityAdapterCall(this);
                listView.setAdapter(lbsCityAdapter);
                System.gc();
            }

            @Override
            public void location() {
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
                if(s != null && s.length()>0){
                    linearLayout.setVisibility(View.VISIBLE);
                    final List<String> data = new ArrayList<String>();

                    Gson gson = new Gson();
                    List<LBSModel> list = gson.fromJson("{\"data\": [{\"name\":\"澳门\",\"py\":\"aomen\"},{\"name\":\"北京\",\"py\":\"beijing\"},{\"name\":\"成都\",\"py\":\"chengdu\"},{\"name\":\"长沙\",\"py\":\"changsha\"},{\"name\":\"长春\",\"py\":\"changchun\"},{\"name\":\"重庆\",\"py\":\"chongqing\"},{\"name\":\"福州\",\"py\":\"fuzhou\"},{\"name\":\"广州\",\"py\":\"guangzhou\"},{\"name\":\"贵阳\",\"py\":\"guiyang\"},{\"name\":\"杭州\",\"py\":\"hangzhou\"},{\"name\":\"哈尔滨\",\"py\":\"haerbing\"},{\"name\":\"呼和浩特\",\"py\":\"huhehaote\"},{\"name\":\"海口\",\"py\":\"haikou\"},{\"name\":\"合肥\",\"py\":\"hefei\"},{\"name\":\"济南\",\"py\":\"jinan\"},{\"name\":\"昆明\",\"py\":\"kunming\"},{\"name\":\"兰州\",\"py\":\"lanzhou\"},{\"name\":\"拉萨\",\"py\":\"lasa\"},{\"name\":\"南京\",\"py\":\"nanjing\"},{\"name\":\"南昌\",\"py\":\"nanchang\"},{\"name\":\"南宁\",\"py\":\"nanning\"},{\"name\":\"沈阳\",\"py\":\"shenyang\"},{\"name\":\"石家庄\",\"py\":\"shijiazhuang\"},{\"name\":\"上海\",\"py\":\"shanghai\"},{\"name\":\"深圳\",\"py\":\"shenzhen\"},{\"name\":\"太原\",\"py\":\"taiyuan\"},{\"name\":\"天津\",\"py\":\"tianjing\"},{\"name\":\"台北\",\"py\":\"taibei\"},{\"name\":\"武汉\",\"py\":\"wuhan\"},{\"name\":\"乌鲁木齐\",\"py\":\"wulumuqi\"},{\"name\":\"西宁\",\"py\":\"xining\"},{\"name\":\"香港\",\"py\":\"xianggang\"},{\"name\":\"西安\",\"py\":\"xian\"},{\"name\":\"银川\",\"py\":\"yinchuan\"},{\"name\":\"郑州\",\"py\":\"zhengzhou\"}]}", AllCityModel.class).getData();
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

    public void onItemClickCity(String str){
        String lbsData = SharedPreferencesUtils.getString("LBSHistory","");
        try {
            if(StringTools.isNotEmpty(lbsData)){
                if(!lbsData.contains(str)){
                    JSONObject jsonObject = new JSONObject(lbsData);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("city",str);
                    jsonArray.put(jsonObject2);
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("data",jsonArray);
                    SharedPreferencesUtils.putString("LBSHistory",jsonObject3.toString());
                }
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("city",str);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data",jsonArray);
                SharedPreferencesUtils.putString("LBSHistory",jsonObject2.toString());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        setResult(1);
        Config.cityName = str;
        EventBus.getDefault().post("Location_Change");
        finish();
    }
}
