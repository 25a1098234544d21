/*
 * Shows the interior design companies for the selected city, with a banner, live search and a city
 * chooser. initData sets the city label from Config.cityName and loads the banner and company list
 * for that area. Typing shows a search panel and calls searchItem on every change, and replies are
 * dropped when their keyword no longer matches the field. Tapping a company in either list offers
 * to call its phone. The location button opens LBSCityActivity. The screen registers on EventBus
 * in initAction and reruns initData when Action.Location_Change arrives, so the label and lists
 * reload for the new city.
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
import draravo.hefei.ah.com.draravo.adapter.HomeShoppingCompany;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.model.BannerModel;
import draravo.hefei.ah.com.draravo.model.CompanyModel;
import draravo.hefei.ah.com.draravo.model.GlideImageLoader;
import draravo.hefei.ah.com.draravo.model.ShoppingSearchModel;
import draravo.hefei.ah.com.draravo.utils.AndroidUtils;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

/**
 * 室内设计公司界面
 */
public class HomeShoppingCompanyActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;

    private Banner banner;

    private ListView listView;

    private EditText editText;

    /**
     * Result list for keyword searches, shown inside searchLin on top of the main list while the
     * field has text.
     */
    private ListView search;

    private LinearLayout searchLin;

    /**
     * Tapping this view clears the search field, which in turn hides the search panel through the
     * text watcher.
     */
    private View dis;

    private TextView cityName;

    private ImageView location;

    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(R.id.activity_home_shop_company_back);
        banner = (Banner) view.findViewById(R.id.activity_home_shop_company_top_banner);
        listView = (ListView) view.findViewById(R.id.activity_home_shop_company_lv);
        search = (ListView) view.findViewById(R.id.company_search_lv);
        editText = (EditText) view.findViewById(R.id.activity_home_shop_company_ed);
        searchLin = (LinearLayout) view.findViewById(R.id.company_search_lin);
        dis = view.findViewById(R.id.company_search_dis);
        cityName = (TextView) view.findViewById(R.id.activity_home_shop_company_city_name);
        location = (ImageView) view.findViewById(R.id.activity_home_shop_company_location);
    }

    @Override
    public void initData() {
        // initData runs again after a location change, so the label and both requests pick up the
        // current Config.cityName each time.
        cityName.setText(Config.cityName);
        HashMap<String,Object> map = new HashMap<>();
        map.put("area",Config.cityName);
        HttpUtils.post(this, "http://www.api-host.example/index.php?s=/addon/Lseekhelper/api/decomyHomeData", map,
                new HttpCallBackData<CompanyModel>(CompanyModel.class) {
                    @Override
                    public void success(final CompanyModel data) {
                        // The banner is configured only when the response carries a banner list;
                        // each reload calls initBanner again with the new list.
                        if(data != null && data.getBanner() != null)
                            initBanner(banner,data.getBanner());

                        if(data != null && data.getDecompany() != null){
                            // Each load builds a new adapter from getDecompany() and replaces the
                            // previous one.
                            HomeShoppingCompany company = new HomeShoppingCompany(HomeShoppingCompanyActivity.this,data.getDecompany());
                            listView.setAdapter(company);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // The position indexes getDecompany() directly, so each row maps
                                // to the company at the same index.
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeShoppingCompanyActivity.this);

                                    builder.setMessage(data.getDecompany().get(position).getTel())
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            AndroidUtils.telPhone(HomeShoppingCompanyActivity.this,data.getDecompany().get(position).getTel());
                                        }
                                    }).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Toast.makeText(HomeShoppingCompanyActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initAction() {
        // Registration here is paired with the unregister in onDestroy; onEvent is found by its
        // name under greenrobot EventBus 2.
        EventBus.getDefault().register(this);
        back.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to non-empty text sends a request, so typing "abc" sends three
                // searches, for "a", "ab" and "abc". Clearing the field only hides the panel and
                // leaves the old results in the adapter.
                if(s != null && s.length() > 0 ){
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

        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which fires onTextChanged with empty text and so
                // hides the search panel.
                editText.setText(null);
            }
        });

        location.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_home_shop_company_back:finish();break;
            // Opens the city picker with request code 0; the lists reload when the Location_Change
            // event calls initData.
            case R.id.activity_home_shop_company_location:startActivityForResult(new Intent(this,LBSCityActivity.class),0);break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getResLayout() {
        return R.layout.activity_home_shopping_company;
    }

    @Override
    public boolean hideTitle() {
        // The built-in title bar is hidden because this layout has its own back button, city label
        // and location icon.
        return true;
    }

    @Override
    public int initTitleBarColor() {
        return 0;
    }

    /**
     * Collects image URLs in the same order as data, so a banner click position maps back to its
     * item. That item's URL goes through ServiceUrl.getBannerUrl and opens in WebViewActivity
     * along with the item's title.
     */
    public void initBanner(Banner banner, final List<BannerModel.BannerClass> data){
        List<String> urls = new ArrayList<>();
        for (BannerModel.BannerClass bc:data
                ) {
            urls.add(bc.getImg());
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Each slide stays for 3000 ms, that is 3 seconds, before autoplay moves to the next one.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(HomeShoppingCompanyActivity.this,WebViewActivity.class);
                intent.putExtra("URL", ServiceUrl.getBannerUrl(data.get(position).getUrl()));
                //得到title
                intent.putExtra("TITLE",  data.get(position).getTitle());
                startActivity(intent);
            }
        });
        // start is called last so that the images, loader, style and listener set above are all in
        // place when the banner first renders.
        banner.start();
    }

    public void searchItem(final String keyword){
        HashMap<String,Object> map = new HashMap<>();
        map.put("search_key",keyword);
        map.put("area",Config.cityName);
        HttpUtils.post(this, "http://www.api-host.example/index.php?s=/addon/Lseekhelper/api/searchDecompany", map, new HttpCallBackData<ShoppingSearchModel>(ShoppingSearchModel.class) {
            @Override
            public void success(final ShoppingSearchModel data) {
                // Drops stale replies: if searches for "a" and "ab" are both pending while the
                // field reads "ab", a late reply for "a" fails the equals check and is ignored.
                if(data != null && data.getData() != null && keyword.equals(editText.getText().toString())){
                    HomeShoppingCompany company = new HomeShoppingCompany(HomeShoppingCompanyActivity.this,data.getData());
                    search.setAdapter(company);


                    search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeShoppingCompanyActivity.this);

                            builder.setMessage(data.getData().get(position).getTel())
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AndroidUtils.telPhone(HomeShoppingCompanyActivity.this,data.getData().get(position).getTel());
                                }
                            }).show();
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String msg) {
                Toast.makeText(HomeShoppingCompanyActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tags other than Location_Change are ignored; that tag reruns initData, which re-reads
     * Config.cityName and reloads the label, banner and company list.
     */
    public void onEvent(String tag){
        if(Action.Location_Change.equals(tag)){
            initData();
        }
    }
}
