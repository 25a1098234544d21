/*
 * Registration screen built on the SMS-code login screen. It reuses the inherited phone field,
 * code field, countdown button and action button, relabels them, and adds a password field. The
 * action button is rerouted to register, which checks the three inputs in order and posts them.
 * The screen closes on success and shows the server's error on failure.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 注册：手机号、短信验证码(与登录页同样的倒计时)、密码
 */
public class RegisterActivity extends LoginMsgCodeActivity {

    private EditText pwd;

    @Override
    public int getResLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view) {
        // The parent binds the inherited phone, code and button fields first; the code below
        // relies on them.
        super.initView(view);
        pwd = (EditText) view.findViewById(R.id.activity_register_pwd);
    }

    @Override
    public void initData() {
        // The parent's setup runs first and the texts are then overwritten, so registration
        // wording replaces the login wording.
        super.initData();
        title_mid.setText("注册");
        title_right.setVisibility(View.GONE);
        pwd_login.setText("已有账号，去登录");
        login.setText("注册");
    }

    @Override
    public void onClick(View v) {
        // Only the main button is taken over; all other clicks, such as requesting a code, still
        // use the parent's handling.
        if (v == login) {
            register();
        } else {
            super.onClick(v);
        }
    }

    public void register() {
        // Fields are checked in the order phone, code, password; the first blank one stops the
        // request with its own message.
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(msg_code)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringTools.isEmptyEd(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        map.put("code", msg_code.getText().toString());
        map.put("pwd", pwd.getText().toString());
        HttpUtils.post(this, ServiceUrl.REGISTER, map, new HttpCallBack() {
            @Override
            public void success(String data) {
                dismissWaitDialog();
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // Closing returns to the screen that opened registration; no login state is stored
                // here.
                finish();
            }

            @Override
            public void fail(String errStr) {
                dismissWaitDialog();
                Toast.makeText(RegisterActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
