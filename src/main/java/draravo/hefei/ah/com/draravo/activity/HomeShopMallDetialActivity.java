/*
 * Lists the shops for one category in the current city, taking its title from the "title" extra.
 * initData posts the "categoryid" extra and Config.cityName to the shop list endpoint. On success
 * it binds the returned list to a HomeShoppingMallAdapter. Tapping a row opens a dialog showing
 * that shop's phone number, with a cancel button and a call button that passes the number to
 * AndroidUtils.telPhone. A failure shows the server message as a toast.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.HomeShoppingMallAdapter;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.model.ShoppingSearchModel;
import draravo.hefei.ah.com.draravo.utils.AndroidUtils;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

/**
 * 商城详情
 */
public class HomeShopMallDetialActivity extends BaseActivity {

    private ListView listView;

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.activity_home_detail_lv);
    }

    @Override
    public void initData() {
        title_mid.setText(getIntent().getStringExtra("title"));

        initLeftBackEvent();

        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("categoryid",  getIntent().getStringExtra("categoryid"));
        map.put("area", Config.cityName);
        // The response is parsed into ShoppingSearchModel by the HttpCallBackData given that
        // class, and success receives the typed object.
        HttpUtils.post(this, "http://www.api-host.example/index.php?s=/addon/Lseekhelper/api/shopList",
                map, new HttpCallBackData<ShoppingSearchModel>(ShoppingSearchModel.class) {
                    @Override
                    public void success(final ShoppingSearchModel data) {
                        // A null model or null list leaves the list view without an adapter and
                        // shows nothing, with no message to the user.
                        if(data != null && data.getData() != null){
                            HomeShoppingMallAdapter adapter = new HomeShoppingMallAdapter(HomeShopMallDetialActivity.this,data.getData());
                            listView.setAdapter(adapter);
                            // The click listener is attached only here, once data exists, because
                            // it reads rows from this response.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    // The position indexes data.getData() directly, so it relies
                                    // on the adapter's rows matching the list order one to one.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeShopMallDetialActivity.this);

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
                                            // The same tel string shown as the dialog message is
                                            // passed to telPhone when the call button is pressed.
                                            AndroidUtils.telPhone(HomeShopMallDetialActivity.this,data.getData().get(position).getTel());
                                        }
                                    }).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Toast.makeText(HomeShopMallDetialActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Left empty because the only interaction, the row click, is wired in the request callback.
     */
    @Override
    public void initAction() {

    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    @Override
    public int getResLayout() {
        return R.layout.activity_home_detial;
    }
}
