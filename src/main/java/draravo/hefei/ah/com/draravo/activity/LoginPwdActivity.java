/*
 * Password variant of the login screen. It reuses LoginMsgCodeActivity's layout and fields, hides
 * the code button, and turns the code field into a masked password input. It posts the phone,
 * password, city and coordinates to a password-login endpoint, and handles success the same way as
 * the SMS flow: it stores and broadcasts the user, then finishes with result 1.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.UserInfo;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;
import draravo.hefei.ah.framework.utils.StringTools;

public class LoginPwdActivity extends LoginMsgCodeActivity {

    @Override
    public void initData() {
        // The parent call keeps the title bar setup and the back handling.
        super.initData();
        get_msg.setVisibility(View.GONE);
        pwd_login.setText("验证码登录");
        msg_code.setHint("请输入密码");
        // Together these flags make a masked single-line text field.
        msg_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        // Views are compared as objects because they share ids with the parent's switch, which
        // would otherwise run the SMS-code login. Views not matched here, such as the register
        // button, fall through to the parent.
        if (v == login) {
            loginPwd();
        } else if (v == pwd_login) {
            // Here pwd_login leads back to the SMS-code screen.
            startActivity(new Intent(LoginPwdActivity.this, LoginMsgCodeActivity.class));
            finish();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 登录
     */
    public void loginPwd() {
        if (StringTools.isEmptyEd(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // On this screen msg_code holds the password.
        if (StringTools.isEmptyEd(msg_code)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        map.put("pwd", msg_code.getText().toString());
        map.put("area", Config.cityName);
        map.put("longitude", Config.locationXY[1]);
        map.put("latitude", Config.locationXY[0]);
        HttpUtils.post(this, "http://www.workerhub.example/index.php?s=/addon/Lseekhelper/api/pwlogin", map, new HttpCallBackData<UserInfo>(UserInfo.class) {
            @Override
            public void success(UserInfo userInfo) {
                dismissWaitDialog();
                if (userInfo != null && StringTools.isNotEmpty(userInfo.getUserid())) {
                    SharedPreferencesUtils.putString("userid", userInfo.getUserid());
                    LoginManager.getInstance().setUserInfo(LoginPwdActivity.this, userInfo);
                    EventBus.getDefault().post(LoginManager.LOGIN);
                    setResult(1);
                    finish();
                } else {
                    Toast.makeText(LoginPwdActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(int code, String errStr) {
                dismissWaitDialog();
                Toast.makeText(LoginPwdActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
