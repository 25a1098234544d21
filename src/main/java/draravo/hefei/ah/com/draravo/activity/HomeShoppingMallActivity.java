/*
 * Shows a shopping-mall home screen for the city held in Config.cityName. initData sends that city
 * as "area" in two requests: one fills the banner and the category grid, the other fills the
 * merchant list. Each change to the search box either shows the search panel and posts a keyword
 * search, or hides the panel when the box is empty. Tapping a merchant in either list opens a
 * dialog with its phone number and a button that dials it. The screen registers with EventBus in
 * initAction, unregisters in onDestroy, and reloads everything when a location-change string is
 * posted, as LBSCityActivity does after a city is picked.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.HomeShoppingMallAdapter;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.model.BannerModel;
import draravo.hefei.ah.com.draravo.model.GlideImageLoader;
import draravo.hefei.ah.com.draravo.model.HomeMenuModel;
import draravo.hefei.ah.com.draravo.model.ShoppingSearchModel;
import draravo.hefei.ah.com.draravo.utils.AndroidUtils;
import draravo.hefei.ah.com.draravo.view.GridViewItem;
import draravo.hefei.ah.com.draravo.view.MyItemGridView;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

public class HomeShoppingMallActivity extends BaseActivity implements View.OnClickListener{

    private MyItemGridView myItemGridView;
    private Banner banner;
    private ListView listView;
    private ImageView back;
    private ListView search;
    private EditText editText;
    private TextView cityName;
    private ImageView location;

    /**
     * searchLin holds the search results and is visible only while the edit text is non-empty; dis
     * is the view that clears that text.
     */
    private LinearLayout searchLin;
    private View dis;

    @Override
    public int initTitleBarColor() {
        return 0;
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    @Override
    public int getResLayout() {
        return R.layout.activity_home_shopping_mall;
    }

    /**
     * Categories from the latest home-data response; a grid click at position n reads element n,
     * which matches because the grid items are built from this list in the same order.
     */
    private List<HomeMenuModel.HomeMenu> homeMenus;
    /**
     * Only looks views up; every listener is attached later in initAction.
     */
    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(R.id.activity_home_shop_mall_back);
        banner = (Banner) view.findViewById(R.id.activity_home_shop_mall_top_banner);
        listView = (ListView) view.findViewById(R.id.activity_home_shop_mall_lv);
        search = (ListView) view.findViewById(R.id.activity_shopping_mall_search);
        editText = (EditText) view.findViewById(R.id.activity_home_shop_mall_ed);
        myItemGridView = (MyItemGridView) view.findViewById(R.id.activity_home_shop_mall_my_gv);
        searchLin = (LinearLayout) view.findViewById(R.id.search_lin);
        dis = view.findViewById(R.id.search_dis);
        cityName = (TextView) view.findViewById(R.id.activity_home_shop_mall_city_name);
        location = (ImageView) view.findViewById(R.id.activity_home_shop_mall_location);
    }

    /**
     * Also called again from onEvent, so each call rebuilds the banner, grid and merchant list for
     * whatever Config.cityName holds at that moment.
     */
    @Override
    public void initData() {


        cityName.setText(Config.cityName);

        // Both requests below share this map, which carries only the "area" key.
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("area",Config.cityName);

        HttpUtils.post(this, "http://www.mall-host.example/index.php?s=/addon/Lseekhelper/api/shopcomyHomeData", map, new HttpCallBackData<HomeMenuModel>(HomeMenuModel.class) {
            @Override
            public void success(HomeMenuModel data) {
              // Banner and category are checked separately, so a response carrying only one of
              // them still fills that part of the screen.
              if(data!=null && data.getBanner()!=null){
                  initBanner(banner,data.getBanner());
              }
                if(data!=null && data.getCategory()!=null){
                    homeMenus = data.getCategory();
                    // Each category becomes one grid item of icon and title, in list order,
                    // keeping grid positions aligned with homeMenus.
                    List<GridViewItem> item =  new ArrayList<GridViewItem>();
                    for(HomeMenuModel.HomeMenu homeMenu:homeMenus){
                        item.add(new GridViewItem( homeMenu.getIcon(),homeMenu.getCategory_title()));
                    }
                  myItemGridView.setGridViewItems(item);
                }
            }

            // A failed home-data request leaves the banner and grid unchanged and shows no
            // message, unlike the merchant request below.
            @Override
            public void fail(int code, String msg) {

            }
        });

        HttpUtils.post(this, "http://www.mall-host.example/index.php?s=/addon/Lseekhelper/api/shopCompany", map, new HttpCallBackData<ShoppingSearchModel>(ShoppingSearchModel.class) {
            @Override
            public void success(final ShoppingSearchModel data) {
                if(data!=null&&data.getData()!=null){
                    HomeShoppingMallAdapter homeShoppingMallAdapter = new HomeShoppingMallAdapter(HomeShoppingMallActivity.this,data.getData());
                    listView.setAdapter(homeShoppingMallAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // position indexes data.getData(), the list given to the adapter;
                            // tapping the third row shows and dials the tel of element 2.
                            new AlertDialog.Builder(HomeShoppingMallActivity.this).setMessage(data.getData().get(position).getTel()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before the dial call is made through
                                    // AndroidUtils.telPhone.
                                    dialog.dismiss();
                                    AndroidUtils.telPhone(HomeShoppingMallActivity.this,data.getData().get(position).getTel());
                                }
                            }).show();
                        }
                    });


                }
            }

            @Override
            public void fail(int code, String msg) {
                Toast.makeText(HomeShoppingMallActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initAction() {

        // Registration here pairs with the unregister in onDestroy; onEvent receives posts only in
        // between.
        EventBus.getDefault().register(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every non-empty change starts a new request; typing "abc" one letter at a time posts
            // searches for "a", "ab" and "abc". Empty text hides the panel without a request.
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if(s != null && s.length()>0){
                    searchLin.setVisibility(View.VISIBLE);
                    searchItem(s.toString());
                }else{
                    searchLin.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        myItemGridView.setOnMyItemGridViewClick(new MyItemGridView.OnMyItemGridViewClick() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent(HomeShoppingMallActivity.this,HomeShopMallDetialActivity.class);
                // The tapped category's title and id go to the detail screen under the keys
                // "title" and "categoryid".
                intent.putExtra("title",homeMenus.get(position).getCategory_title());
                intent.putExtra("categoryid",homeMenus.get(position).getId());
                startActivity(intent);

            }
        });

        back.setOnClickListener(this);
        dis.setOnClickListener(this);

        location.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches by view id for the three views given this listener in initAction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_home_shop_mall_back:
                finish();
                break;
            case R.id.search_dis:
                // Setting null text triggers onTextChanged with empty text, which hides the search
                // panel.
                editText.setText(null);
                break;
            case R.id.activity_home_shop_mall_location:
                // The picked city reaches this screen through the EventBus post that triggers
                // onEvent.
                startActivityForResult(new Intent(this, LBSCityActivity.class), 0);
                break;
        }
    }

    /**
     * Converts each banner entry to its image url in the same order, so the click position indexes
     * back into data for that entry's link and title.
     */
    public void initBanner(Banner banner, final List<BannerModel.BannerClass> data) {

        List<String> urls = new ArrayList<String>();
        for (BannerModel.BannerClass bc : data) {
            urls.add(bc.getImg());
        }

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.setBannerAnimation(Transformer.DepthPage);
        // Auto-play advances every 3000 ms (3 seconds) with a depth-page transition and a centred
        // circle indicator.
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(HomeShoppingMallActivity.this, WebViewActivity.class);
                // The clicked entry's url passes through ServiceUrl.getBannerUrl; the web screen
                // receives it under "URL" and the title under "TITLE".
                intent.putExtra("URL",ServiceUrl.getBannerUrl(data.get(position).getUrl()));
                intent.putExtra("TITLE", data.get(position).getTitle());
                startActivity(intent);
            }
        });
        banner.start();
    }


    /**
     * 按关键字搜索当前城市的商家
     * @param str
     */
    public void searchItem(final String str) {
        // Sends the typed keyword together with the current city.
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("search_key",str);
        map.put("area",Config.cityName);

        HttpUtils.post(HomeShoppingMallActivity.this, "http://www.mall-host.example/index.php?s=/addon/Lseekhelper/api/searchShopcompany", map, new HttpCallBackData<ShoppingSearchModel>(ShoppingSearchModel.class) {
            @Override
            public void success(final ShoppingSearchModel data) {
                // A reply is used only if the box still holds the keyword it was sent for; a late
                // reply for "ab" arriving after the text became "abc" is dropped, so it cannot
                // overwrite newer results.
                if(data != null && data.getData() != null && str.equals(editText.getText().toString())){

                    HomeShoppingMallAdapter adapter = new HomeShoppingMallAdapter(HomeShoppingMallActivity.this,data.getData());
                    search.setAdapter(adapter);

                    // Same call dialog as the merchant list, but indexing this search reply's
                    // list.
                    search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            new AlertDialog.Builder(HomeShoppingMallActivity.this).setMessage(data.getData().get(position).getTel()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AndroidUtils.telPhone(HomeShoppingMallActivity.this,data.getData().get(position).getTel());
                                }
                            }).show();
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String msg) {
                Toast.makeText(HomeShoppingMallActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives String events posted to EventBus; only Location_Change reloads, and the sender sets
     * Config.cityName before posting, so initData sees the new city.
     */
    public void onEvent(String msg){
        if(Action.Location_Change.equals(msg)){
            initData();
        }
    }
}
