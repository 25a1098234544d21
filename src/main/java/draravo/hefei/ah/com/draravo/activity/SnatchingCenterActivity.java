/*
 * Fetches open orders for the logged-in worker's category and current city, keeps only those with
 * order status "0", and shows them in one ListView through two adapters: one in server order and
 * one sorted by distance. The radio group swaps between the two adapters. getOrder posts the
 * request and hands the list to initOrder, which rebuilds both adapters and wires their click
 * callbacks. Accepting an order with a result status of 1 calls getOrder again, so the list and
 * both adapters are rebuilt from fresh server data.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.SnatchOrderAdapter;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.dialog.LFWSureDialog;
import draravo.hefei.ah.com.draravo.lfwinterface.IAcceptOderStatus;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.WorkerMineOrder;
import draravo.hefei.ah.com.draravo.model.WorkerSnatchModel;
import draravo.hefei.ah.com.draravo.utils.OrderReceive;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

public class SnatchingCenterActivity extends BaseActivity {
    private ListView listView;
    private RadioGroup radioGroup;
    /**
     * Holds the orders in the order the server returned them, and is replaced on every successful
     * getOrder.
     */
    private SnatchOrderAdapter snatchOrderAdapter;
    /**
     * Holds the same orders as snatchOrderAdapter, sorted by ascending distance, so the radio
     * group can swap lists without sorting again.
     */
    private SnatchOrderAdapter distanceSnatchOrderAdapter;


    @Override
    public int getResLayout() {
        return R.layout.activity_snatch_center;
    }

    @Override
    public void initView(View content) {
        listView = (ListView) content.findViewById(R.id.activity_snatch_order_lv);
        radioGroup = (RadioGroup) content.findViewById(R.id.activity_snatch_order_rg);

    }

    @Override
    public void initData() {
        title_mid.setText("抢单中心");
        initLeftBackEvent();
        getOrder();
    }

    @Override
    public void initAction() {
        // Both adapters are null until the first successful load, so switching tabs before then
        // sets a null adapter and the list shows nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_snatch_order_left:
                        listView.setAdapter(snatchOrderAdapter);
                        break;
                    case R.id.activity_snatch_order_right:
                        listView.setAdapter(distanceSnatchOrderAdapter);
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
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request is filtered by the logged-in user's category and by the city name held in
        // Config.
        params.put("categoryid", LoginManager.getInstance().getUserInfo().getCategoryid());
        params.put("area", Config.cityName);
        HttpUtils.post(this, "http://www.app-backend.example/index.php?s=/addon/Lseekhelper/api/snaOrderCenter", params, new HttpCallBackData<WorkerSnatchModel>(WorkerSnatchModel.class) {
            @Override
            public void success(WorkerSnatchModel data) {
                // A response with no data or no order list leaves the current list as it is.
                if (data != null && data.getData() != null) {
                    initOrder(data.getData());
                }
            }

            @Override
            public void fail(int code, String message) {
                Toast.makeText(SnatchingCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                // Clearing the adapter empties the visible list on failure; the adapter fields
                // still hold the previous lists, so a later tab switch shows them again.
                listView.setAdapter(null);
            }
        });
    }

    private void initOrder(List<WorkerMineOrder> orders) {
        final List<WorkerMineOrder> data = new ArrayList<WorkerMineOrder>();
        for (WorkerMineOrder order : orders) {
            // Only status "0" orders are kept; comparing with "0".equals means a null status is
            // skipped instead of throwing.
            if ("0".equals(order.getOrderstatus())) {
                data.add(order);
                // calculateDistance runs once per kept order here, before the sorted copy below
                // whose comparator reads getDistance.
                order.calculateDistance();
            }
        }
        snatchOrderAdapter = new SnatchOrderAdapter(this, data);
        // The server-order list is shown by default; the check further down swaps in the distance
        // list when the right tab is already selected, so a refresh keeps the user's tab.
        listView.setAdapter(snatchOrderAdapter);
        snatchOrderAdapter.setOnSnatchClickListener(new SnatchOrderAdapter.OnSnatchClickListener() {
            @Override
            public void order(String id) {
                OrderReceive.acceptOrder(SnatchingCenterActivity.this, id, new IAcceptOderStatus() {
                    @Override
                    public void callStatus(int status) {
                        // Only status 1 triggers a reload; any other status leaves the list
                        // unchanged.
                        if (status == 1) {
                            getOrder();
                        }
                    }
                });
            }

            @Override
            public void lookLocation(int position) {
                // position indexes the list behind this adapter, which is why each adapter's
                // listener reads from its own list; for example, position 0 here is the first
                // order from the server, while in the distance adapter it is the nearest order.
                String url = "http://www.app-backend.example/index.php?s=/addon/Lseekhelper/mobile/route&OS=app" + "&lat=" + data.get(position).getLatitude() + "&lng=" + data.get(position).getLongtitude();
                Intent intent = new Intent(SnatchingCenterActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "路线");
                intent.putExtra("URL", url);
                startActivity(intent);
            }

            @Override
            public void lookTel(int position) {
                final WorkerMineOrder workerMineOrder = data.get(position);
                String str = "联系人:" + workerMineOrder.getCusname() + "\n\n";
                str += "工种:" + workerMineOrder.getKind() + "\n\n";
                str += "地址:" + workerMineOrder.getAddress() + "\n\n";
                str += "号码:" + workerMineOrder.getTel();
                final LFWSureDialog lfwSureDialog = new LFWSureDialog(SnatchingCenterActivity.this);
                // Shows the contact name, kind of work, address and phone, separated by blank
                // lines; confirming opens the dialer with the number filled in through
                // ACTION_DIAL, which does not place the call itself.
                lfwSureDialog.setContentTv(str).setCancelTv("取消拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lfwSureDialog.dismiss();
                    }
                }).setOkTv("确认拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + workerMineOrder.getTel()));
                        startActivity(intent);
                    }
                });
                lfwSureDialog.show();

            }
        });

        // Sorting a copy leaves data, and so the first adapter's positions, unchanged.
        final List<WorkerMineOrder> disOrder = new ArrayList<WorkerMineOrder>();
        disOrder.addAll(data);
        Collections.sort(disOrder, new Comparator<WorkerMineOrder>() {
            @Override
            public int compare(WorkerMineOrder lhs, WorkerMineOrder rhs) {
                // Sorts ascending by distance; for example, distances 3.2, 0.5 and 1.1 come out as
                // 0.5, 1.1, 3.2.
                return Double.compare(lhs.getDistance(), rhs.getDistance());
            }
        });
        distanceSnatchOrderAdapter = new SnatchOrderAdapter(this, disOrder);
        if (radioGroup.getCheckedRadioButtonId() == R.id.activity_snatch_order_right) {
            listView.setAdapter(distanceSnatchOrderAdapter);
        }
        // Uses the same callbacks as the first adapter, but every position lookup goes through
        // disOrder so taps match the sorted rows.
        distanceSnatchOrderAdapter.setOnSnatchClickListener(new SnatchOrderAdapter.OnSnatchClickListener() {
            @Override
            public void order(String id) {
                OrderReceive.acceptOrder(SnatchingCenterActivity.this, id, new IAcceptOderStatus() {
                    @Override
                    public void callStatus(int status) {
                        if (status == 1) {
                            getOrder();
                        }
                    }
                });
            }

            @Override
            public void lookLocation(int position) {
                String url = "http://www.app-backend.example/index.php?s=/addon/Lseekhelper/mobile/route&OS=app" + "&lat=" + disOrder.get(position).getLatitude() + "&lng=" + disOrder.get(position).getLongtitude();
                Intent intent = new Intent(SnatchingCenterActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "路线");
                intent.putExtra("URL", url);
                startActivity(intent);
            }

            @Override
            public void lookTel(int position) {
                final WorkerMineOrder workerMineOrder = disOrder.get(position);
                String str = "联系人:" + workerMineOrder.getCusname() + "\n\n";
                str += "工种:" + workerMineOrder.getKind() + "\n\n";
                str += "地址:" + workerMineOrder.getAddress() + "\n\n";
                str += "号码:" + workerMineOrder.getTel();
                final LFWSureDialog lfwSureDialog = new LFWSureDialog(SnatchingCenterActivity.this);
                lfwSureDialog.setContentTv(str).setCancelTv("取消拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lfwSureDialog.dismiss();
                    }
                }).setOkTv("确认拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + workerMineOrder.getTel()));
                        startActivity(intent);
                    }
                });
                lfwSureDialog.show();
            }
        });

    }
}
