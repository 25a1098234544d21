/*
 * Builds the home screen and keeps it in step with the chosen city. initData requests the home
 * data, which fills the top banner and the service-type grid. When categories come back, it also
 * asks the order center for data matching the user's category id and city, and announces any
 * result by speech. The bottom banner and the "you may like" list are loaded per city. They are
 * reloaded when a location event, a location-change event or a city-picker result arrives. Two
 * pieces of state are shared: homeMenus drives the grid clicks and the search box, and tts holds
 * the single speech engine that onDestroy releases.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingCompanyActivity;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingMallActivity;
import draravo.hefei.ah.com.draravo.activity.LBSCityActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.activity.WorkerRegisterActivity;
import draravo.hefei.ah.com.draravo.adapter.KindWorkerAdapter;
import draravo.hefei.ah.com.draravo.adapter.MainFragmentSearchAdapter;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.dialog.LFWSureDialog;
import draravo.hefei.ah.com.draravo.lfwinterface.IKindWorker;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.menucontroller.Controller;
import draravo.hefei.ah.com.draravo.model.BannerModel;
import draravo.hefei.ah.com.draravo.model.GlideImageLoader;
import draravo.hefei.ah.com.draravo.model.HomeMenuModel;
import draravo.hefei.ah.com.draravo.model.WorkerSnatchModel;
import draravo.hefei.ah.com.draravo.model.YouWillLikeModel;
import draravo.hefei.ah.com.draravo.view.GridViewItem;
import draravo.hefei.ah.com.draravo.view.MyItemGridView;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 主界面
 */


public class MainFragment extends BaseFragment {

    private Banner banner;  //首页banner
    private MyItemGridView myItemGridView;  //服务类型
    private Button workerRegister;  //工匠注册
    private ListView listView;  //您可能喜欢
    private Banner secondBanner;    //再下面的banner
    private ImageView imageView;    //定位
    private TextView city;  //城市
    private EditText editText;  //搜索
    private LinearLayout searchLin; //搜索展示布局
    private ListView searchList;    //搜索的列表

    /**
     * Stays null until the home-data request succeeds. Its order matches the grid items built from
     * it, so a grid position indexes straight into it.
     */
    private List<HomeMenuModel.HomeMenu> homeMenus; //主界面菜单

    /**
     * At most one engine is kept. A new one is only created after the previous one is shut down,
     * and onDestroy shuts down whichever is current.
     */
    private TextToSpeech tts;   //语音播报

    private Handler handler = new Handler();



    @Override
    public void initView(View rootView) {
        banner= (Banner) rootView.findViewById(R.id.fragment_main_top_banner);
        myItemGridView= (MyItemGridView) rootView.findViewById(R.id.fragment_main_my_gv);
        workerRegister= (Button) rootView.findViewById(R.id.fragment_main_btn_worker_register);
        secondBanner= (Banner) rootView.findViewById(R.id.fragment_main_mid_banner);
        listView= (ListView) rootView.findViewById(R.id.fragment_main_lv);
        imageView= (ImageView) rootView.findViewById(R.id.fragment_main_location);
        editText= (EditText) rootView.findViewById(R.id.fragment_main_ed);
        searchList= (ListView) rootView.findViewById(R.id.fragment_main_search);
        searchLin= (LinearLayout) rootView.findViewById(R.id.fragment_main_search_lin);
        city= (TextView) rootView.findViewById(R.id.fragment_main_top_city_name);



        // Registers for the events handled in onEvent; onDestroy unregisters to balance this.
        EventBus.getDefault().register(this);
    }



    @Override
    public void initData() {
        //设置城市
        city.setText(Config.cityName);
        //获取首页的数据
        HttpUtils.post(getActivity(), "http://api.draravo.example/index.php?s=/addon/Lseekhelper/api/homeData", null, new HttpCallBackData<HomeMenuModel>(HomeMenuModel.class) {
            @Override
            public void success(HomeMenuModel homeMenuModel) {
                // The model and its banner list are checked separately, so a reply without banners
                // still lets the category part run.
                if (homeMenuModel !=null && homeMenuModel.getBanner()!=null) {
                    initBanner(banner, homeMenuModel.getBanner());
                }

                if (homeMenuModel!=null && homeMenuModel.getCategory() !=null) {
                    // The list is kept in a field because the grid click handler and the search
                    // box both read it after this callback returns.
                    homeMenus=homeMenuModel.getCategory();
                    // Builds one grid item per category, keeping the same order, so grid position
                    // n maps to homeMenus.get(n).
                    List<GridViewItem> items=new ArrayList<GridViewItem>();
                    for (HomeMenuModel.HomeMenu hm:homeMenus) {
                        items.add(new GridViewItem(hm.getIcon(),hm.getCategory_title()));
                    }

                    myItemGridView.setGridViewItems(items);



                    // The order-center request is only sent after categories have loaded. It sends
                    // the logged-in user's category id and the unstripped city name.
                    HashMap<String,Object> map=new HashMap<String,Object>();
                    //工种id
                    map.put("categoryid",LoginManager.getInstance().getUserInfo().getCategoryid());
                    //城市
                    map.put("area",Config.cityName);

                    HttpUtils.post(getActivity(), "http://api.draravo.example/index.php?s=/addon/Lseekhelper/api/snaOrderCenter", map, new HttpCallBackData<WorkerSnatchModel>(WorkerSnatchModel.class) {
                        @Override
                        public void success(WorkerSnatchModel workerSnatchModel) {
                            // Speech is triggered by any non-null data, whatever its contents or
                            // size.
                            if (workerSnatchModel!=null && workerSnatchModel.getData()!=null) {

                                //语音播报:你有新的订单了
                                if (tts != null) tts.shutdown();
                                // Engine setup is asynchronous, so the language, pitch and
                                // utterance can only be set once onInit reports success. If setup
                                // fails, nothing is spoken.
                                tts=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {

                                    @Override
                                    public void onInit(int status) {
                                        if(status == TextToSpeech.SUCCESS){
                                            tts.setLanguage(Locale.CHINESE);
                                            // The pitch is a multiplier of the normal voice, where
                                            // 1.0 is normal, so 2.5 gives a much higher voice.
                                            tts.setPitch(2.5f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
                                            // QUEUE_FLUSH drops anything still queued on this
                                            // engine before speaking.
                                            tts.speak("你有新的订单了", TextToSpeech.QUEUE_FLUSH, null);

                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(int code, String message) {

                        }
                    });
                }
            }

            @Override
            public void fail(int code, String message) {

            }
        });



        // The city-based sections run straight away only when a city is already known. Otherwise
        // they wait for a location event or a city-picker result.
        if (StringTools.isNotEmpty(Config.cityName)) {
            initSecondBanner();
            initFavorite();
        }

    }

    @Override
    public void initAction() {
        //服务类型的点击事件
        myItemGridView.setOnMyItemGridViewClick(new MyItemGridView.OnMyItemGridViewClick() {
            @Override
            public void onClick(int position) {
                // Assumes the home data has loaded. The position comes from items built in
                // homeMenus order.
                HomeMenuModel.HomeMenu homeMenu = homeMenus.get(position);
                // Two category titles open dedicated activities, matched by exact title text.
                // Every other category is handed to Controller as an action event.
                if ("家装商城".equals(homeMenu.getCategory_title())) {
                    Intent intent = new Intent(getActivity(), HomeShoppingMallActivity.class);
                    startActivity(intent);
                } else if ("装修公司".equals(homeMenu.getCategory_title())) {
                    Intent intent = new Intent(getActivity(), HomeShoppingCompanyActivity.class);
                    startActivity(intent);
                } else {
                    Controller.postActionEvent(homeMenu);
                }
            }
        });

        //定位的点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is what onActivityResult checks to recognise the city picker's
                // reply.
                startActivityForResult(new Intent(getContext(),LBSCityActivity.class),0);
            }
        });
        //工匠注册按钮
        workerRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worker registration needs a logged-in user; otherwise the login flow is started
                // instead.
                if (LoginManager.getInstance().isLogin()) {
                    Intent intent=new Intent(getContext(),WorkerRegisterActivity.class);
                    startActivity(intent);

                } else {
                    //去登录
                    LoginManager.getInstance().login(getActivity());
                }

            }
        });


        //搜索的EditText
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The results panel is only shown while there is typed text and categories have
                // loaded. Clearing the box hides it.
                if (charSequence!=null && charSequence.length()>0 && homeMenus!=null) {
                    searchLin.setVisibility(View.VISIBLE);
                    final List<String> search=new ArrayList<String>();
                    for (HomeMenuModel.HomeMenu hm: homeMenus) {
                        // Matching is a plain substring test on each title. For example, typing
                        // "装修" matches "装修公司" but not "家装商城". Categories with empty titles are
                        // skipped.
                        if (StringTools.isNotEmpty(hm.getCategory_title())&& hm.getCategory_title().contains(charSequence)) {
                            search.add(hm.getCategory_title());
                        }
                    }
                    // A new adapter and click listener are built on every keystroke from the
                    // freshly filtered list.
                    MainFragmentSearchAdapter searchAdapter=new MainFragmentSearchAdapter(getActivity(),search);
                    searchList.setAdapter(searchAdapter);
                    //点击事件
                    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The tapped row only holds a title, so the category is found again by
                            // exact title match. The first match wins.
                            for (HomeMenuModel.HomeMenu home:homeMenus) {
                                if (StringTools.isNotEmpty(home.getCategory_title()) && home.getCategory_title().equals(search.get(i))) {
                                    Controller.postActionEvent(home);
                                    // Clearing the text fires onTextChanged with an empty value,
                                    // which hides the results panel.
                                    editText.setText(null);
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    searchLin.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    /**
     * 设置banner
     * @param banner
     * @param data
     */
    public void initBanner(Banner banner, final List<BannerModel.BannerClass> data) {

        // Image URLs are collected in the same order as data, so a clicked banner position indexes
        // the matching entry in data.
        final List<String> images=new ArrayList<String>();
        for (BannerModel.BannerClass be:data) {
            images.add(be.getImg());
        }

        // The same setup serves both the top and bottom banners: circle indicators centred, a
        // depth-page transition, and auto-play every 3000 ms.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // A click opens the banner's target in WebViewActivity, with the URL passed through
        // ServiceUrl.getBannerUrl and the banner title as the page title.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent=new Intent(getContext(),WebViewActivity.class);
                intent.putExtra("URL", ServiceUrl.getBannerUrl(data.get(position).getUrl()));
                intent.putExtra("TITLE", data.get(position).getTitle());
                startActivity(intent);
            }
        });
        //轮播图
        banner.start();
    }

    /**
     * 底部滚动的banner
     */
    public void initSecondBanner() {

        HashMap<String,Object> map=new HashMap<String,Object>();
        // The trailing "市" is removed before sending, so "合肥市" is sent as "合肥". The same is done
        // in initFavorite.
        map.put("area",Config.cityName.replace("市",""));

        HttpUtils.post(getActivity(), "http://api.draravo.example/index.php?s=/addon/Lseekhelper/api/bottombanner", map, new HttpCallBackData<BannerModel>(BannerModel.class) {
            @Override
            public void success(BannerModel bannerModel) {
                if (bannerModel !=null && bannerModel.getData() !=null) {
                    // Reuses initBanner on the lower banner view. The whole banner is rebuilt each
                    // time the city changes.
                    initBanner(secondBanner,bannerModel.getData());
                }
            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }

    /**
     * 您可能喜欢
     */
    public void initFavorite() {
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("area",Config.cityName.replace("市",""));
        HttpUtils.post(getActivity(), "http://api.draravo.example/index.php?s=/addon/Lseekhelper/api/farvirate", map, new HttpCallBackData<YouWillLikeModel>(YouWillLikeModel.class) {
            @Override
            public void success(final YouWillLikeModel data) {
                // A null data list gives an empty adapter, so the list is cleared rather than left
                // showing the previous city.
                final List<YouWillLikeModel.YouWillLike> youWillLikes = data.getData();
                List<IKindWorker> models=new ArrayList<IKindWorker>();
                if (youWillLikes != null) models.addAll(youWillLikes);
                KindWorkerAdapter adapter=   new KindWorkerAdapter(getActivity(), models);
                listView.setAdapter(adapter);
                adapter.setKindClick(new KindWorkerAdapter.KindClick() {
                    @Override
                    public void click(final int position) {
                        //给店家打电话

                        String content="号码:"+data.getData().get(position).getTel();
                        // Tapping a row asks for confirmation before dialling, showing the shop's
                        // number in the dialog.
                        final LFWSureDialog lfwSureDialog=new LFWSureDialog(getActivity());
                        lfwSureDialog.setContentTv(content)
                                .setCancelTv("取消拨号", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        lfwSureDialog.dismiss();
                                    }
                                })
                                .setOkTv("确认拨号", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still places the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+data.getData().get(position).getTel()));
                                        startActivity(intent);
                                    }
                                });
                        lfwSureDialog.show();
                    }
                });
            }

            @Override
            public void fail(int code, String message) {

            }
        });


    }


    @Override
    public boolean hideTitle() {
        // The base title bar is hidden here because this layout supplies its own top bar with the
        // city and search box.
        return true;
    }

    @Override
    public int initTitleBarColor() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the speech engine created by the order-center callback, if one exists.
        if (tts != null) tts.shutdown();
    }

    /**
     * EventBus delivers every posted event here because the parameter type is Object. Only
     * location results and the location-change string are acted on.
     */
    public void onEvent(Object o) {
        // A new location fix reloads the city-based sections and the city label.
        if (o instanceof BDLocation) {
            initSecondBanner();
            initFavorite();
            city.setText(Config.cityName);
        } else if (o instanceof String) {
            // The string is compared by value, so any posted String equal to
            // Action.Location_Change triggers the same reload.
            if (Action.Location_Change.equals(o)) {
                initSecondBanner();
                initFavorite();
                city.setText(Config.cityName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the city picker is treated as a city change. Any other result
        // leaves the city-based sections unchanged.
        if (requestCode == 0 && resultCode == 1) {
            //切换了城市
            initSecondBanner();
            initFavorite();

        }
    }

    @Override
    public int setContent() {
        return R.layout.fragment_main;
    }



}
