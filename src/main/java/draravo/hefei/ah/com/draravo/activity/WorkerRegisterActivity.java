/*
 * Worker sign-up screen where the user picks a kind of work from a popup list, requests an SMS
 * code for a phone number, agrees to the protocol and submits. Clicks are routed through a single
 * onClick by view id. A successful code request disables the code button and starts a Handler
 * countdown driven by count, which re-enables the button after about 60 seconds; onDestroy clears
 * that countdown. Submitting checks the fields in order and posts them with the logged-in user's
 * id, finishing the screen on success.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

public class WorkerRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone, code;
    private LinearLayout getCode, kindLin;
    private TextView codeTv, kindTv, xy;
    private CheckBox checkBox;
    private Button submit;
    private ImageView down;
    /**
     * Only one kind popup exists at a time; the old one is dismissed and dropped before a new one
     * is built.
     */
    private PopupWindow popupWindow;

    /**
     * Seconds already elapsed in the code countdown, reset to 0 on each successful code request.
     */
    private int count = 0;

    @Override
    public int getResLayout() {
        return R.layout.activity_worker_register;
    }

    @Override
    public void initView(View content) {
        phone = (EditText) content.findViewById(R.id.activity_worker_register_phone);
        code = (EditText) content.findViewById(R.id.activity_worker_register_code);
        submit = (Button) content.findViewById(R.id.activity_worker_register_submit);
        getCode = (LinearLayout) content.findViewById(R.id.activity_worker_register_get_code);
        kindLin = (LinearLayout) content.findViewById(R.id.activity_worker_register_lin_kind);
        codeTv = (TextView) content.findViewById(R.id.activity_worker_register_code_msg);
        kindTv = (TextView) content.findViewById(R.id.activity_worker_register_kind);
        checkBox = (CheckBox) content.findViewById(R.id.activity_worker_register_cb);
        down = (ImageView) content.findViewById(R.id.activity_worker_register_down);
        xy = (TextView) content.findViewById(R.id.activity_worker_register_xy);
    }

    @Override
    public void initData() {
        title_mid.setText("工人入驻");
        initLeftBackEvent();

    }

    @Override
    public void initAction() {
        getCode.setOnClickListener(this);
        down.setOnClickListener(this);
        xy.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    // 验证码倒计时，每秒刷新一次
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With count 0 the label shows 60s, then 59s a second later, down to 1s at count 59;
            // count then becomes 60 and the next tick re-enables the button and restores the
            // label, so the button stays disabled for about 60 seconds.
            if (msg.what == 1) {
                if (count < 60) {
                    codeTv.setText((60 - count) + "s后获取验证码");
                    count++;
                    // Each tick schedules the next one; removing messages in onDestroy is what
                    // ends this chain if the screen closes mid-countdown.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    getCode.setEnabled(true);
                    codeTv.setText("获取验证码");
                }
            }
        }
    };

    public void sendCode() {
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The wait dialog is dismissed in both callbacks, so every outcome of the request closes
        // it.
        showWaitDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("telphone", phone.getText().toString());
        HttpUtils.post(this,"http://www.app-backend.example/index.php?s=/addon/Lseekhelper/api/registCode",params,new HttpCallBack() {
            @Override
            public void success(String data) {
                dismissWaitDialog();
                // The button is disabled only after the server accepts the request, so a failed
                // send leaves it usable for another try.
                getCode.setEnabled(false);
                Toast.makeText(WorkerRegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                count = 0;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void fail(String message) {
                dismissWaitDialog();
                Toast.makeText(WorkerRegisterActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_worker_register_get_code:
                sendCode();
                break;
            case R.id.activity_worker_register_down:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Hiding the soft keyboard is wrapped so that any exception from it does not stop
                // the popup from opening.
                try {
                    hideKey();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                // The kinds come from one comma-separated string in Config; for example, "a,b,c"
                // gives three rows, and tapping position 1 writes "b" into kindTv.
                final String[] kinds = Config.kindOfWorker.split(",");
                for (int i = 0; i < kinds.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", kinds[i]);
                    list.add(map);
                }
                SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.popupwindow_kind_item, new String[]{"key"}, new int[]{R.id.popupwindow_item});
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setBackgroundResource(R.drawable.mine_bg_white_radio_rec);

                ListView kindListView = new ListView(this);
                // The list is 200 pixels wide inside a popup of 200 by 500 pixels, and the popup
                // opens below the arrow icon shifted 30 pixels to the left.
                linearLayout.addView(kindListView, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));

                popupWindow = new PopupWindow(linearLayout, 200, 500);
                popupWindow.setContentView(linearLayout);
                kindListView.setAdapter(simpleAdapter);

                kindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        kindTv.setText(kinds[position]);
                        popupWindow.dismiss();
                    }
                });
                // Touches outside the popup close it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(down, -30, 0);
                break;

            case R.id.activity_worker_register_xy:
                Intent intent = new Intent(WorkerRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "免责协议");
                // The protocol text is a bundled HTML asset shown through WebViewActivity.
                intent.putExtra("URL", "file:///android_asset/registerprotocol.html");
                startActivity(intent);
                break;
            case R.id.activity_worker_register_submit:
                workRegister();
                break;
        }
    }

    public void workRegister() {
         // The checks run in this order (kind, phone, code, agreement), and the first missing item
         // shows its toast and stops the submit.
         if(kindTv.getText()==null||StringTools.isEmpty(kindTv.getText().toString())){
             Toast.makeText(this,"请选择工种",Toast.LENGTH_SHORT).show();
             return;
         }
        if(StringTools.isEmptyEd(phone)){
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringTools.isEmptyEd(code)){
            Toast.makeText(this,"请输入手机验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!checkBox.isChecked()){
            Toast.makeText(this,"请同意协议",Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        params.put("tel",phone.getText().toString());
        params.put("code",code.getText().toString());
        // The selected kind's display text is sent as the categoryid value.
        params.put("categoryid",kindTv.getText().toString());
        HttpUtils.post(this,"http://www.app-backend.example/index.php?s=/addon/Lseekhelper/api/workerijoin",params,new HttpCallBack() {
            @Override
            public void success(String data) {
                Toast.makeText(WorkerRegisterActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail(String message) {
                // Unlike sendCode, the failure toast shows a fixed message and not the server's
                // message.
                Toast.makeText(WorkerRegisterActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so the handler does not update views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
