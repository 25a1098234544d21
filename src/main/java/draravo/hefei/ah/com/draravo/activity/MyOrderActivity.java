/*
 * Shows the user's history orders in one ListView, split by status into accepted orders (status 1)
 * and completed orders (status 2), with a RadioGroup switching between them. initData calls
 * getOrder, which posts the user id and passes the returned order list to initOrder. initOrder
 * builds one OrderAdapter per list and wires each row button to a confirm dialog that offers to
 * dial the order's phone number. Until the reply arrives both adapters are null, so switching tabs
 * sets a null adapter.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.OrderAdapter;
import draravo.hefei.ah.com.draravo.dialog.LFWSureDialog;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.WorkerMineModel;
import draravo.hefei.ah.com.draravo.model.WorkerMineOrder;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private ListView listView;
    private RadioGroup radioGroup;
    /**
     * Adapter for completed orders with status "2"; it is null until initOrder runs.
     */
    private OrderAdapter orderedAdapter;
    /**
     * Adapter for accepted orders with status "1"; it is null until initOrder runs.
     */
    private OrderAdapter orderingAdapter;

    @Override
    public int getResLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.activity_my_order_lv);
        radioGroup = (RadioGroup) view.findViewById(R.id.activity_my_order_rg);
    }

    @Override
    public void initData() {
        title_mid.setText("我的订单");
        initLeftBackEvent();
        getOrder();
    }

    @Override
    public void initAction() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two tabs are ignored.
                switch (checkedId) {
                    case R.id.activity_my_order_left:
                        listView.setAdapter(orderingAdapter);
                        break;
                    case R.id.activity_my_order_right:
                        listView.setAdapter(orderedAdapter);
                        break;
                }
            }
        });
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    public void getOrder() {
        HashMap<String, Object> map = new HashMap<>();
        // A logged-in user is required, because the user info is dereferenced directly.
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        HttpUtils.post(this, "http://www.workerhub.example/index.php?s=/addon/Lseekhelper/api/myHistoryOrder", map, new HttpCallBackData<WorkerMineModel>(WorkerMineModel.class) {
            @Override
            public void success(WorkerMineModel workerMineModel) {
                if (workerMineModel != null)
                    if (workerMineModel.getOrder() != null) {
                        initOrder(workerMineModel.getOrder());
                    }
            }

            // Failures are ignored, so the list stays empty and no message is shown.
            @Override
            public void fail(int code, String errStr) {

            }
        });
    }

    public void initOrder(List<WorkerMineOrder> list) {
        final List<WorkerMineOrder> ordering = new ArrayList<>();//已接
        final List<WorkerMineOrder> ordered = new ArrayList<>();//已完成
        if (list != null) {
            for (WorkerMineOrder order : list) {
                // "1".equals tolerates a null status. Orders with any status other than "1" or "2"
                // appear in neither list.
                if ("1".equals(order.getOrderstatus())) {
                    ordering.add(order);
                } else if ("2".equals(order.getOrderstatus())) {
                    ordered.add(order);
                }
            }
        }
        // Each adapter gets its own copy in the same order, so a row position also indexes the
        // matching ordering or ordered list used by the click callbacks.
        List temp = new ArrayList<>();
        temp.addAll(ordering);
        orderingAdapter = new OrderAdapter(this, temp, 3);
        temp = new ArrayList<>();
        temp.addAll(ordered);
        orderedAdapter = new OrderAdapter(this, temp, 3);

        listView.setAdapter(orderingAdapter);
        // The second call replaces the first, so the completed list is shown first whichever radio
        // button is checked.
        listView.setAdapter(orderedAdapter);

        orderedAdapter.setButtonClickCall(new OrderAdapter.ButtonClickCall() {
            @Override
            public void call(int position) {
                // position is the adapter row, which matches ordered because the copy kept its
                // order.
                final WorkerMineOrder order = ordered.get(position);
                String content = "接单人:" + order.getCusname() + "\n\n";
                content += "工种:" + order.getKind() + "\n\n";
                content += "号码:" + order.getTel();
                final LFWSureDialog lfwSureDialog = new LFWSureDialog(MyOrderActivity.this);
                lfwSureDialog.setContentTv(content).setCancelTv("取消拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lfwSureDialog.dismiss();
                    }
                }).setOkTv("确认拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call; the dialog stays open behind it.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getTel()));
                        startActivity(intent);
                    }
                });
                lfwSureDialog.show();
            }
        });

        // Same dialog for accepted orders, indexed into ordering.
        orderingAdapter.setButtonClickCall(new OrderAdapter.ButtonClickCall() {
            @Override
            public void call(int position) {
                final WorkerMineOrder order = ordering.get(position);
                String content = "接单人:" + order.getCusname() + "\n\n";
                content += "工种:" + order.getKind() + "\n\n";
                content += "号码:" + order.getTel();
                final LFWSureDialog lfwSureDialog = new LFWSureDialog(MyOrderActivity.this);
                lfwSureDialog.setContentTv(content).setCancelTv("取消拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lfwSureDialog.dismiss();
                    }
                }).setOkTv("确认拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getTel()));
                        startActivity(intent);
                    }
                });
                lfwSureDialog.show();
            }
        });
    }
}
