/*
 * Renders the account page, and its content depends on whether someone is logged in and on the
 * account type. initView binds every view field that the other methods read, so it has to run
 * before initData and initAction. initData fills the header, shows the panel for the account type
 * ("1" or "2"), starts the panel's HTTP load, and sends a separate request whose non-empty reply
 * is announced by text-to-speech. A single onClick routes every row either to a page (mostly
 * WebViewActivity with a URL built from a ServiceUrl constant plus the userid) or to login when
 * logged out. Posted EventBus strings and the login activity result re-run the loads.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.EvaluateActivity;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.activity.PersonalInfoActivity;
import draravo.hefei.ah.com.draravo.activity.SnatchingCenterActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.adapter.OrderAdapter;
import draravo.hefei.ah.com.draravo.adapter.UserMineAdapter;
import draravo.hefei.ah.com.draravo.adapter.WorkerKindMineAdapter;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.dialog.LFWSureDialog;
import draravo.hefei.ah.com.draravo.lfwinterface.IAcceptOderStatus;
import draravo.hefei.ah.com.draravo.lfwinterface.IKindWorker;
import draravo.hefei.ah.com.draravo.lfwinterface.IOrder;
import draravo.hefei.ah.com.draravo.lfwinterface.IUserMine;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.UserMineModel;
import draravo.hefei.ah.com.draravo.model.WorkerMineModel;
import draravo.hefei.ah.com.draravo.model.WorkerMineOrder;
import draravo.hefei.ah.com.draravo.model.WorkerModel;
import draravo.hefei.ah.com.draravo.model.WorkerSnatchModel;
import draravo.hefei.ah.com.draravo.utils.OrderReceive;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Clickable rows, each given this fragment as listener in initAction and told apart by view id
     * in onClick.
     */
    private LinearLayout goback, orderCenter, myOrder, pjManage, startLin, fsLs, fsCt, drtg, drls;
    /**
     * user and worker are the two bottom panels, and at most one is shown; capture and fs are
     * extra clickable rows.
     */
    private LinearLayout user, worker, fs, capture;
    private ImageView edit, logo;
    private ListView userLooked, userLooking, listView;
    private TextView name, rz, qd_tv, myorder_tv;
    /**
     * Created anew for each non-empty reply to the order request in initData; the old engine is
     * shut down first, and the field is also shut down in onDestroy.
     */
    private TextToSpeech tts;       //文字转语音

    /**
     * The two counters are filled by initUserData or initWorkerData and reset to "0" on logout;
     * the f_ and d_ labels are bound but not written in this class.
     */
    private TextView serviceCount, evaluateCount, f_tv, f_ls, f_cn, d_tg, d_ls;
    private Button loginOut;
    /**
     * work_title and listView show only in the "working" radio state; noLogin is the logged-out
     * hint.
     */
    private TextView work_title, noLogin;
    private RadioGroup radioGroup;

    /**
     * Looks up each view by id from the inflated layout; a missing id would leave a field null and
     * fail later when initData or initAction use it.
     */
    @Override
    public void initView(View view) {
        capture = (LinearLayout) view.findViewById(R.id.fragment_mine_scale);
        goback = (LinearLayout) view.findViewById(R.id.fragment_mine_goback);
        orderCenter = (LinearLayout) view.findViewById(R.id.fragment_mine_order_center);
        pjManage = (LinearLayout) view.findViewById(R.id.fragment_mine_pj_manage);
        myOrder = (LinearLayout) view.findViewById(R.id.fragment_mine_order);
        radioGroup = (RadioGroup) view.findViewById(R.id.fragment_mine_radio_group);
        listView = (ListView) view.findViewById(R.id.fragment_mine_order_lv);
        edit = (ImageView) view.findViewById(R.id.fragment_mine_edit);
        logo = (ImageView) view.findViewById(R.id.fragment_mine_logo);
        name = (TextView) view.findViewById(R.id.fragment_mine_user_name);
        rz = (TextView) view.findViewById(R.id.fragment_mine_rz);
        startLin = (LinearLayout) view.findViewById(R.id.fragment_mine_start);
        user = (LinearLayout) view.findViewById(R.id.user_mine_bottom_lin);
        worker = (LinearLayout) view.findViewById(R.id.worker_mine_bottom_lin);
        userLooked = (ListView) view.findViewById(R.id.user_mine_looked);
        userLooking = (ListView) view.findViewById(R.id.user_mine_looking);
        qd_tv = (TextView) view.findViewById(R.id.fragment_mine_order_center_tv);
        myorder_tv = (TextView) view.findViewById(R.id.fragment_mine_order_tv);
        serviceCount = (TextView) view.findViewById(R.id.mine_fragment_service_count);
        evaluateCount = (TextView) view.findViewById(R.id.mine_fragment_evaluate_count);
        loginOut = (Button) view.findViewById(R.id.fragment_mine_btn_login_out);
        work_title = (TextView) view.findViewById(R.id.fragment_mine_worker_order_title);
        noLogin = (TextView) view.findViewById(R.id.fragment_mine_no_login);

        // The fund and decoration rows below each open a WebViewActivity page from onClick.
        fs = (LinearLayout) view.findViewById(R.id.fragment_mine_fund_reserve);
        fsLs = (LinearLayout) view.findViewById(R.id.fragment_mine_fund_reserve_ls);
        fsCt = (LinearLayout) view.findViewById(R.id.fragment_mine_fund_reserve_ct);
        drtg = (LinearLayout) view.findViewById(R.id.fragment_mine_decorate_reserve_tg);
        drls = (LinearLayout) view.findViewById(R.id.fragment_mine_decorate_reserve_ls);
        f_tv = (TextView) view.findViewById(R.id.fragment_mine_fund_tv);
        f_ls = (TextView) view.findViewById(R.id.fragment_mine_fund_ls);
        f_cn = (TextView) view.findViewById(R.id.fragment_mine_fund_ct);
        d_tg = (TextView) view.findViewById(R.id.fragment_mine_decorate_tg);
        d_ls = (TextView) view.findViewById(R.id.fragment_mine_decorate_ls);
    }

    /**
     * Redraws the whole page from LoginManager state, so logout, login and the login activity
     * result all call it again to switch between the two layouts.
     */
    @Override
    public void initData() {
        if (LoginManager.getInstance().isLogin()) {
            name.setText(LoginManager.getInstance().getUserInfo().getNickname());
            // Only the exact string "1" counts as certified; any other value shows the uncertified
            // label.
            if (LoginManager.getInstance().getUserInfo().getIsauthen().equals("1")) {
                rz.setText("已认证");
            } else {
                rz.setText("未认证");
            }
            // The star strip is shown only for logged-in accounts; the logged-out branch clears it
            // to null.
            startLin.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.five_start)));

            edit.setVisibility(View.VISIBLE);

            // The photo field is turned into a full address by ServiceUrl.getImageUrl and loaded
            // asynchronously by Glide into the avatar.
            Glide.with(getActivity()).load(ServiceUrl.getImageUrl(LoginManager.getInstance().getUserInfo().getPhoto())).into(logo);

            // Type "1" gets the worker panel and type "2" the user panel; any other type leaves
            // both panels as they were and starts no panel load.
            if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                /*服务者*/
                user.setVisibility(View.GONE);
                worker.setVisibility(View.VISIBLE);
                qd_tv.setText("抢单中心");
                myorder_tv.setText("历史订单");
                initWorkerData();

            } else if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                    /*用户*/
                user.setVisibility(View.VISIBLE);
                worker.setVisibility(View.GONE);
                qd_tv.setText("订单中心");
                myorder_tv.setText("历史订单");
                initUserData();
            }
            // Runs for every logged-in type, including types matching neither branch above.
            loginOut.setVisibility(View.VISIBLE);
            noLogin.setVisibility(View.GONE);

            //有新的抢单时语音提醒
            HashMap<String, Object> map = new HashMap<>();
            // The order request is filtered by the account's category id and the current city in
            // Config.cityName, and it is sent for user accounts too, not only workers.
            map.put("categoryid", LoginManager.getInstance().getUserInfo().getCategoryid());
            map.put("area", Config.cityName);
            HttpUtils.post(getActivity(), ServiceUrl.SNATCH_ORDER, map,
                    new HttpCallBackData<WorkerSnatchModel>(WorkerSnatchModel.class) {

                        @Override
                        public void success(final WorkerSnatchModel data) {
                            // A null reply or null data list ends here silently, so there is no
                            // speech and the previous engine is left running.
                            if (data == null || data.getData() == null) {
                                return;
                            }
                            // Shutting down the old engine first keeps only one live engine in the
                            // field when initData runs several times.
                            if (tts != null) tts.shutdown();
                            // Engine setup is asynchronous, so speaking happens in onInit; if init
                            // fails, nothing is said and no error is shown.
                            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status == TextToSpeech.SUCCESS) {
                                        tts.setLanguage(Locale.CHINESE);
                                        // 1.0 is normal pitch, so 2.5 is well above it.
                                        tts.setPitch(2.5f);// 设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
                                        // QUEUE_FLUSH drops anything still queued on this engine,
                                        // so the prompt plays once, right away.
                                        tts.speak("你有新的订单了", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            });
                        }

                        // Failures are ignored, with no message and no speech.
                        @Override
                        public void fail(int code, String msg) {

                        }
                    });

        } else {
            // The logged-out state clears every account-specific view so that nothing from the
            // previous account stays on screen.
            name.setText("");
            rz.setText("");
            noLogin.setVisibility(View.VISIBLE);
            // Clearing Glide cancels a pending avatar load, so a late response cannot paint the
            // old photo over the default icon.
            Glide.clear(logo);
            logo.setBackgroundResource(R.mipmap.default_mine_icon);
            edit.setVisibility(View.GONE);
            startLin.setBackground(null);
            // Both panels are hidden, so the order and worker lists are out of sight without being
            // emptied.
            user.setVisibility(View.GONE);
            worker.setVisibility(View.GONE);

            loginOut.setVisibility(View.GONE);

            // The counters are reset to "0" because the panels that would refresh them are not
            // loaded when logged out.
            serviceCount.setText("0");
            evaluateCount.setText("0");
        }
    }

    /**
     * Registers this fragment with EventBus so that posted strings reach onEvent, then wires every
     * clickable row to onClick.
     */
    @Override
    public void initAction() {
        EventBus.getDefault().register(this);
        capture.setOnClickListener(this);
        goback.setOnClickListener(this);
        orderCenter.setOnClickListener(this);
        pjManage.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        logo.setOnClickListener(this);
        edit.setOnClickListener(this);

        fs.setOnClickListener(this);
        fsLs.setOnClickListener(this);
        fsCt.setOnClickListener(this);
        drtg.setOnClickListener(this);
        drls.setOnClickListener(this);

        // Stores the selected work state under "WorkStatus" and shows or hides the worker's order
        // title and list to match.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.fragment_mine_no_work_status:
                        /*空闲中*/
                        SharedPreferencesUtils.putBoolean("WorkStatus", false);
                        work_title.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                    case R.id.fragment_mine_work_status:
                        /*工作中*/
                        SharedPreferencesUtils.putBoolean("WorkStatus", true);
                        work_title.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        });

        // The stored default is true, so the working layout stays unless false was saved; checking
        // the child at index 1 fires the listener above, which hides the list and writes false
        // again.
        if (!SharedPreferencesUtils.getBoolean("WorkStatus", true)) {
            RadioButton noWorkStatus = (RadioButton) radioGroup.getChildAt(1);
            noWorkStatus.setChecked(true);
        }
    }

    /**
     * Loads the user panel: sends city and userid, then fills the two worker lists and the service
     * and evaluation counts from one reply.
     */
    public void initUserData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("area", Config.cityName);
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        HttpUtils.post(getActivity(), ServiceUrl.MINE_USER, map,
                new HttpCallBackData<UserMineModel>(UserMineModel.class) {

                    @Override
                    public void success(final UserMineModel data) {
                        // The workers already linked to this user go into userLooked, with
                        // evaluate and call actions per row.
                        if (data != null && data.getMyworkers() != null) {
                            List<IUserMine> list = new ArrayList<>();
                            list.addAll(data.getMyworkers());
                            // The adapter gets a copy of the list, but the callbacks read
                            // data.getMyworkers() by position, so both must keep the same order
                            // for a row to match its worker.
                            final UserMineAdapter mineAdapter = new UserMineAdapter(getActivity(), list);
                            userLooked.setAdapter(mineAdapter);
                            mineAdapter.setOnUserMineClick(new UserMineAdapter.OnUserMineClick() {
                                @Override
                                public void evaluate(final int position) {
                                    // EvaluateActivity gets the worker's userid, name and image
                                    // path as the "id", "name" and "photo" extras.
                                    final Intent i = new Intent(getContext(), EvaluateActivity.class);
                                    i.putExtra("id", data.getMyworkers().get(position).getUserid());
                                    i.putExtra("name", data.getMyworkers().get(position).getName());
                                    i.putExtra("photo", data.getMyworkers().get(position).getImagePath());
                                    startActivity(i);
                                }

                                @Override
                                public void appointment(final int position) {
                                    // The number is shown in a confirm dialog before dialing;
                                    // cancel just dismisses it.
                                    String content = "号码:" + data.getMyworkers().get(position).getTel();
                                    final LFWSureDialog lfwSureDialog = new LFWSureDialog(getActivity());
                                    lfwSureDialog.setContentTv(content)
                                            .setCancelTv("取消拨号", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    lfwSureDialog.dismiss();
                                                }
                                            }).setOkTv("确认拨号", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, so no call is placed without the user
                                            // confirming there.
                                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + data.getMyworkers().get(position).getTel()));
                                            //启动
                                            startActivity(phoneIntent);
                                        }
                                    });
                                    lfwSureDialog.show();
                                }
                            });
                        }

                        // The second list in the same reply goes into userLooking; tapping a row
                        // offers the same confirm-then-dial flow.
                        if (data != null && data.getWorkers() != null) {
                            List<IKindWorker> list = new ArrayList<>();
                            list.addAll(data.getWorkers());
                            final WorkerKindMineAdapter mkindAdapter = new WorkerKindMineAdapter(getActivity(), list);
                            userLooking.setAdapter(mkindAdapter);
                            mkindAdapter.setKindClick(new WorkerKindMineAdapter.KindClick() {
                                @Override
                                public void click(final int position) {
                                    String content = "号码:" + data.getWorkers().get(position).getTel();
                                    final LFWSureDialog lfwSureDialog = new LFWSureDialog(getActivity());
                                    lfwSureDialog.setContentTv(content)
                                            .setCancelTv("取消拨号", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    lfwSureDialog.dismiss();
                                                }
                                            }).setOkTv("确认拨号", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + data.getWorkers().get(position).getTel()));
                                            //启动
                                            startActivity(phoneIntent);
                                        }
                                    });
                                    lfwSureDialog.show();
                                }
                            });
                        }
                        /*服务数量和评价数量*/
                        if (data != null) {
                            serviceCount.setText(data.getOrdersnum());
                            evaluateCount.setText(data.getEvaluatenum());
                        }
                    }

                    // On failure the views keep whatever the last successful load put there.
                    @Override
                    public void fail(int code, String msg) {

                    }
                });

    }

    /**
     * Loads the worker panel: sends userid, city and category id, then shows the returned orders
     * with an accept button and sets the counts.
     */
    public void initWorkerData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        map.put("area", Config.cityName);
        map.put("categoryid", LoginManager.getInstance().getUserInfo().getCategoryid());
        HttpUtils.post(getActivity(), ServiceUrl.MINE_WORKER, map,
                new HttpCallBackData<WorkerMineModel>(WorkerMineModel.class) {

                    @Override
                    public void success(final WorkerMineModel data) {
                        if (data != null && data.getOrder() != null) {
                            List<IOrder> list = new ArrayList<>();
                            list.addAll(data.getOrder());
                            // The order list is built from a copy, while the button callback looks
                            // up data.getOrder() by the same position to get the order id.
                            final OrderAdapter orderAdapter = new OrderAdapter(getActivity(), list, 0);
                            listView.setAdapter(orderAdapter);
                            orderAdapter.setButtonClickCall(new OrderAdapter.ButtonClickCall() {
                                @Override
                                public void call(int position) {
                                    // Accepting is delegated to OrderReceive with the order id;
                                    // status 1 shows success and every other status shows failure,
                                    // and the list is not reloaded here.
                                    OrderReceive.acceptOrder(getActivity(), data.getOrder().get(position).getId(), new IAcceptOderStatus() {
                                        @Override
                                        public void callStatus(int status) {
                                            if (status == 1) {
                                                Toast.makeText(getActivity(), "接单成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), "接单失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        /*服务数量和评价数量*/
                        if (data != null) {
                            serviceCount.setText(data.getOrdersnum());
                            evaluateCount.setText(data.getEvaluatenum());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
    }

    @Override
    public int initTitleBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    /**
     * The layout that BaseFragment inflates for this page, and that initView searches for ids.
     */
    @Override
    public int setContent() {
        return R.layout.fragment_mine;
    }

    /**
     * One listener for every row, dispatched on view id; most cases check login first and
     * otherwise hand over to LoginManager.login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mine_btn_login_out:
                /*退出*/
                LoginManager.getInstance().loginOut();
                initData();
                break;
            case R.id.fragment_mine_logo:
                /*未登录 去登录*/
                if (!LoginManager.getInstance().isLogin()) {
                    // Request code 256 is the one onActivityResult checks; only a result code of 1
                    // then refreshes the page.
                    startActivityForResult(new Intent(getContext(), LoginPwdActivity.class), 256);
                }
                break;
            case R.id.fragment_mine_goback:
                /*返回界面*/
                EventBus.getDefault().post(Action.Action_Main);
                break;
            case R.id.fragment_mine_order_center:
                /*登录后跳抢单中心*/
                if (LoginManager.getInstance().isLogin()) {

                    // Users ("2") get a web order page for their userid; workers ("1") get the
                    // native snatching screen.
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "订单中心");
                        ordcenter.putExtra("URL", ServiceUrl.ORDER_CENTER
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        startActivity(new Intent(getActivity(), SnatchingCenterActivity.class));
                    }

                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.fragment_mine_pj_manage:
                /*登录后跳评价管理*/
                if (LoginManager.getInstance().isLogin()) {
                    Intent evaluate = new Intent(getActivity(), WebViewActivity.class);
                    evaluate.putExtra("TITLE", "评价管理");
                    // The userid is appended directly to the ServiceUrl constant, so the constant
                    // has to end exactly where the id belongs; the same pattern is used by every
                    // web row below.
                    evaluate.putExtra("URL", ServiceUrl.MANAGE_LEAVE_MESSAGE
                            + LoginManager.getInstance().getUserInfo().getUserid());
                    startActivity(evaluate);
                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.fragment_mine_scale:
                /*扫一扫*/
                if (LoginManager.getInstance().isLogin()) {
                    Intent scan = new Intent(getActivity(), WebViewActivity.class);
                    scan.putExtra("TITLE", "扫一扫");
                    scan.putExtra("URL", ServiceUrl.SCAN_URL
                            + LoginManager.getInstance().getUserInfo().getUserid());
                    startActivity(scan);
                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.fragment_mine_order:
                /*历史订单*/
                if (LoginManager.getInstance().isLogin()) {

                    // Users open HISTORY_ORDER_USER titled 历史订单, while workers open HISTORY_ORDER
                    // titled 我的订单; other types open nothing.
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent hisord = new Intent(getActivity(), WebViewActivity.class);
                        hisord.putExtra("TITLE", "历史订单");
                        hisord.putExtra("URL", ServiceUrl.HISTORY_ORDER_USER
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(hisord);

                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent hisord = new Intent(getActivity(), WebViewActivity.class);
                        hisord.putExtra("TITLE", "我的订单");
                        hisord.putExtra("URL", ServiceUrl.HISTORY_ORDER
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(hisord);
                    }

                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.fragment_mine_edit:
                /*修改个人资料*/
                startActivityForResult(new Intent(getContext(), PersonalInfoActivity.class), 17);
                break;

            case R.id.fragment_mine_fund_reserve:
                //资金托管
                if (LoginManager.getInstance().isLogin()) {
                    // Both account types open the same page with the same title; a type other than
                    // "1" or "2" does nothing even though the user is logged in.
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "资金托管");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "资金托管");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    }
                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;

            // Escrow center page, the same for both account types; only the title and URL constant
            // differ from the row above.
            case R.id.fragment_mine_fund_reserve_ct:
                if (LoginManager.getInstance().isLogin()) {
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "托管中心");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE_CT
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "托管中心");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE_CT
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    }
                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            // Escrow list page, built the same way from FUND_RESERVE_LS plus the userid.
            case R.id.fragment_mine_fund_reserve_ls:
                 if (LoginManager.getInstance().isLogin()) {
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "托管列表");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE_LS
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "托管列表");
                        ordcenter.putExtra("URL", ServiceUrl.FUND_RESERVE_LS
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    }
                } else {
                    LoginManager.getInstance().login(getActivity());
                 }
                    break;
            // Decoration escrow page from DECORATE_RESERVE plus the userid, identical for types
            // "1" and "2".
            case R.id.fragment_mine_decorate_reserve_tg:
                if (LoginManager.getInstance().isLogin()) {
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "装修托管");
                        ordcenter.putExtra("URL", ServiceUrl.DECORATE_RESERVE
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "装修托管");
                        ordcenter.putExtra("URL", ServiceUrl.DECORATE_RESERVE
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    }
                } else {
                    LoginManager.getInstance().login(getActivity());
                }
                break;
            // Decoration escrow center page from DECORATE_RESERVE_LS plus the userid, with the
            // same login fallback.
            case R.id.fragment_mine_decorate_reserve_ls:
                /*WebViewActivity*/
                if (LoginManager.getInstance().isLogin()) {
                    if ("2".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "装修托管中心");
                        ordcenter.putExtra("URL", ServiceUrl.DECORATE_RESERVE_LS
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    } else if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                        Intent ordcenter = new Intent(getActivity(), WebViewActivity.class);
                        ordcenter.putExtra("TITLE", "装修托管中心");
                        ordcenter.putExtra("URL", ServiceUrl.DECORATE_RESERVE_LS
                                + LoginManager.getInstance().getUserInfo().getUserid());
                        startActivity(ordcenter);
                    }
                } else {
                    LoginManager.getInstance().login(getActivity());
                    }

                    break;
                }
            }

    //ResultCode
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request (256) with result code 1 triggers a full redraw; every other
        // result is ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 256 && resultCode == 1) {
            /*登录返回刷新数据*/
            initData();
        }
    }

    /**
     * Releases the speech engine held in tts; nothing else is torn down in this method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) tts.shutdown();
    }

    /**
     * Receives strings posted on the default EventBus after initAction registers this fragment.
     * Order refresh and new-evaluation events reload only the panel data: type "1" reloads the
     * worker panel and any other type the user panel, which is looser than the "2" check in
     * initData. A LOGIN event redraws the whole page.
     */
    public void onEvent(String action) {
        if (Action.Action_Refresh_Order.equals(action) || Action.Push_Evaluate.equals(action)) {
            // Refresh events are dropped when logged out, because both loaders read the userid
            // from the stored user info.
            if (LoginManager.getInstance().isLogin()) {
                if ("1".equals(LoginManager.getInstance().getUserInfo().getType())) {
                    initWorkerData();
                } else {
                    initUserData();
                }
            }
        } else  if (LoginManager.LOGIN.equals(action)) {
                initData();
        }
    }

}
