/*
 * Collects a booking request from a form and posts it to the server. Tapping the work-type field
 * opens a popup list built from the comma-separated Config.kindOfWorker, and the chosen entry is
 * written into that field. Submitting checks the required fields in a fixed order and shows a
 * toast for the first one that is missing. It then requires a login and sends the form with the
 * user id and current city. On success every field is cleared. The single popupWindow field
 * ensures only one popup exists at a time.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.BaseActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

public class OrderFragment extends BaseFragment implements View.OnClickListener{

    /**
     * des, the description field, is the only input that submit does not require.
     */
    private EditText name,phone,address,style,des,time;
    private TextView kind;
    private Button submit;

    private PopupWindow popupWindow;    //工种选择


    @Override
    public void initView(View rootView) {
        name= (EditText) rootView.findViewById(R.id.fragment_order_name);
        phone= (EditText) rootView.findViewById(R.id.fragment_order_phone);
        address= (EditText) rootView.findViewById(R.id.fragment_order_address);
        style= (EditText) rootView.findViewById(R.id.fragment_order_kind_style);
        des= (EditText) rootView.findViewById(R.id.fragment_order_ed);
        time= (EditText) rootView.findViewById(R.id.fragment_order_time);
        kind= (TextView) rootView.findViewById(R.id.fragment_order_kind);
        submit= (Button) rootView.findViewById(R.id.fragment_order_btn);
    }

    @Override
    public void initData() {
        title_mid.setText("下单");
    }

    @Override
    public void initAction() {
        kind.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public int setContent() {
        return R.layout.fragment_order;
    }

    @Override
    public int initTitleBarColor() {
        return getResources().getColor(R.color.app_color);
    }

    /**
     * 弹出popupwindow
     */
    public void showPopupWindow() {
        // Any popup still open is dismissed before a new one is built, so repeated taps never
        // stack popups.
        if (popupWindow!=null) {
            popupWindow.dismiss();
            popupWindow=null;
        }
        // The keyboard is hidden so the popup is not covered by it. If the host is not a
        // BaseActivity, the cast fails, the error is printed, and the popup is still shown.
        try {
            ((BaseActivity)getActivity()).hideKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final List<Map<String, String>> list = new ArrayList<Map<String, String>>();  //存放列表数据
        // Each comma-separated entry becomes one row. For example, "a,b,c" gives three rows with
        // the keys "a", "b" and "c".
        final String[] kinds=Config.kindOfWorker.split(",");
        for (int i = 0; i < kinds.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key", kinds[i]);
            list.add(map);
        }


        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), list, R.layout.popupwindow_kind_item, new String[]{"key"}, new int[]{
                R.id.popupwindow_item});

        LinearLayout linearLayout=new LinearLayout(getActivity());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.mine_bg_white_radio_rec);
        ListView kindListView = new ListView(getActivity());
        // The list width and the popup size are in pixels: 200 wide and 500 high.
        linearLayout.addView(kindListView, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));

        popupWindow=new PopupWindow(linearLayout,200,500);
        popupWindow.setContentView(linearLayout);


        kindListView.setAdapter(simpleAdapter);



        kindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes kinds directly, because the rows were built from that array
                // in order.
                kind.setText(kinds[position]);
                popupWindow.dismiss();

            }
        });

        popupWindow.setOutsideTouchable(true);
        // The x offset right-aligns the popup with the field. For example, a field 600 pixels wide
        // gives an offset of 400, so the 200-pixel popup spans 400 to 600.
        popupWindow.showAsDropDown(kind, kind.getWidth()-200, 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_order_kind://装修的工种项目
                showPopupWindow();
                break;
            case R.id.fragment_order_btn:
                submit();
                break;

        }

    }

    /**
     * 提交
     */
    public void submit() {
        // The checks run in form order and stop at the first failure, so only one message is shown
        // per tap.
        if (StringTools.isEmptyEd(name)) {
            Toast.makeText(getActivity(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(getActivity(), "请输入联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(address)) {
            Toast.makeText(getActivity(), "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(style)) {
            Toast.makeText(getActivity(), "请输入装修风格", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(time)) {
            Toast.makeText(getActivity(), "请输入服务时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The work type can only be filled from the popup, so an empty value means none has been
        // chosen yet.
        if (StringTools.isEmpty(kind.getText().toString())) {
            Toast.makeText(getActivity(), "请选择工种", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is checked after the field checks, so the form keeps its input while the login
        // flow starts.
        if (!LoginManager.getInstance().isLogin()) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            LoginManager.getInstance().login(getActivity());
            return;
        }
        // The wait dialog opened here is closed in both callbacks below.
        showDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        map.put("name", name.getText().toString());
        map.put("tel", phone.getText().toString());
        map.put("address", address.getText().toString());
        map.put("servicetime", time.getText().toString());
        map.put("kindwork", kind.getText().toString());
        map.put("content", des.getText().toString());
        map.put("decorate", style.getText().toString());
        // Unlike the city-based requests on the home screen, the city name is sent here as stored,
        // without removing "市".
        map.put("order_area", Config.cityName);
        HttpUtils.post(getActivity(), "http://api.draravo.example/index.php?s=/addon/Lseekhelper/api/reservedeal", map, new HttpCallBack() {
            @Override
            public void success(String data) {
                dissmissWaitDialog();
                Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                // The form is only cleared after a successful booking. On failure the input stays
                // and the server's message is shown.
                initEditText();

            }

            @Override
            public void fail(String errorMsg) {
                dissmissWaitDialog();
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化所有的EditText
     */
    public void initEditText() {
        name.setText(null);
        phone.setText(null);
        address.setText(null);
        time.setText(null);
        // The work-type label is cleared too, so the next booking must choose a type again.
        kind.setText(null);
        des.setText(null);
        style.setText(null);
    }


}
