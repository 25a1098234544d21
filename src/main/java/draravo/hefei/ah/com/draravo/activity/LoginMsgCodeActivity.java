/*
 * Logs a user in with a phone number and an SMS code, and is the base that the password login
 * screen extends. getMessageCode posts the phone number to request a code; on success it disables
 * the button and starts a 60-second countdown that the handler drives through message 1. login
 * posts the phone, the code, the city and the coordinates from Config. A reply carrying a user id
 * is saved to SharedPreferences and LoginManager and announced with LoginManager.LOGIN over
 * EventBus, and the activity finishes with result 1. The widget fields are protected so that
 * LoginPwdActivity can reuse the same layout.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.UserInfo;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;
import draravo.hefei.ah.framework.utils.StringTools;

public class LoginMsgCodeActivity extends BaseActivity implements View.OnClickListener {
    protected EditText phone;
    protected EditText msg_code;
    protected TextView get_msg;
    protected TextView pwd_login;
    protected Button login;
    /**
     * Seconds elapsed in the current countdown, from 0 to 60.
     */
    private int count = 0;
    /**
     * Each message 1 adds one second and posts itself again one second later, and the label shows
     * 60 minus count. The first tick shows 59s and the sixtieth shows 0s. The next message finds
     * count at 60, so it resets the counter, re-enables the button and restores its label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (count < 60) {
                    count++;
                    get_msg.setText((60 - count) + "s重新发送");
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    count = 0;
                    get_msg.setEnabled(true);
                    get_msg.setText("获取短信验证码");
                }
            }
        }
    };

    @Override
    public int getResLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        // background is a view set up by BaseActivity.
        background.setBackgroundResource(R.mipmap.background_img);
        phone = (EditText) view.findViewById(R.id.activity_login_phone);
        msg_code = (EditText) view.findViewById(R.id.activity_login_msg_code);
        get_msg = (TextView) view.findViewById(R.id.activity_login_get_msg_code);
        pwd_login = (TextView) view.findViewById(R.id.activity_login_pwd_login);
        login = (Button) view.findViewById(R.id.activity_login_btn);
    }

    @Override
    public void initData() {
        title_left.setBackgroundResource(R.mipmap.whiteback);
        title_right.setText("注册");
        initLeftBackEvent();
    }

    @Override
    public void initAction() {
        get_msg.setOnClickListener(this);
        pwd_login.setOnClickListener(this);
        login.setOnClickListener(this);
        // The right title button leads to registration and is matched in onClick by the
        // base_title_bar_right id.
        title_right.setOnClickListener(this);
    }

    @Override
    public int initTitleBarColor() {
        return getResources().getColor(R.color.trans);
    }

    @Override
    public void onClick(View v) {
        // LoginPwdActivity overrides this method and sends views it does not handle back here.
        switch (v.getId()) {
            case R.id.activity_login_get_msg_code://获取验证码
                getMessageCode();
                break;
            case R.id.activity_login_pwd_login://密码登录
                // Finishing this screen when switching keeps only one login screen on the back
                // stack.
                startActivity(new Intent(LoginMsgCodeActivity.this, LoginPwdActivity.class));
                finish();
                break;
            case R.id.activity_login_btn://登录
                login();
                break;
            case R.id.base_title_bar_right://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void getMessageCode() {
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("telphone", phone.getText().toString());
        HttpUtils.post(this, "http://www.workerhub.example/index.php?s=/addon/Lseekhelper/api/registCode", map, new HttpCallBack() {
            @Override
            public void success(String data) {
                dismissWaitDialog();
                // The button is disabled only after the server confirms, so a failed request
                // leaves it usable.
                get_msg.setEnabled(false);
                Toast.makeText(LoginMsgCodeActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // The first tick runs at once, and each tick schedules the next one.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void fail(String errStr) {
                dismissWaitDialog();
                Toast.makeText(LoginMsgCodeActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 登录
     */
    public void login() {
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(msg_code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        map.put("code", msg_code.getText().toString());
        map.put("area", Config.cityName);
        // Config.locationXY[1] is sent as longitude and [0] as latitude.
        map.put("longitude", Config.locationXY[1]);
        map.put("latitude", Config.locationXY[0]);
        HttpUtils.post(this, "http://www.workerhub.example/index.php?s=/addon/Lseekhelper/api/codeAuthlogin", map, new HttpCallBackData<UserInfo>(UserInfo.class) {
            @Override
            public void success(UserInfo userInfo) {
                dismissWaitDialog();
                // A successful reply with a null object or an empty user id is still treated as a
                // login failure.
                if (userInfo != null && StringTools.isNotEmpty(userInfo.getUserid())) {
                    SharedPreferencesUtils.putString("userid", userInfo.getUserid());
                    LoginManager.getInstance().setUserInfo(LoginMsgCodeActivity.this, userInfo);
                    EventBus.getDefault().post(LoginManager.LOGIN);
                    // Result 1 tells the calling screen that login succeeded.
                    setResult(1);
                    finish();
                } else {
                    Toast.makeText(LoginMsgCodeActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(int code, String errStr) {
                dismissWaitDialog();
                Toast.makeText(LoginMsgCodeActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed so that no message touches the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
