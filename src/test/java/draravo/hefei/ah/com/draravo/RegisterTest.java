/*
 * Covers registration reached from the login screen's 注册 button. Submitting an empty form asks for
 * a phone. Requesting a code shows 发送成功 and disables the button with a countdown. A wrong code is
 * refused and keeps the screen open, while the right code gives 注册成功 and finishes only the
 * register screen. Logging in with the new phone and password then yields user type "2". A second
 * test shows that a phone already in the backend is refused at submit, even though the code was
 * sent.
 */
package draravo.hefei.ah.com.draravo;

import static draravo.hefei.ah.com.draravo.MineTest.name;
import static draravo.hefei.ah.com.draravo.MineTest.started;
import static draravo.hefei.ah.com.draravo.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backendstub.BackendServer;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.activity.RegisterActivity;
import draravo.hefei.ah.com.draravo.login.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 16: registering from the login screen's 注册. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerNewCustomerThenLogIn() throws Exception {
        String phone = "13700000001";
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        // base_title_bar_right is the login screen's 注册 entry; MineTest.started returns the intent
        // it fires.
        login.findViewById(R.id.base_title_bar_right).performClick();
        Intent open = started(login);
        assertEquals(RegisterActivity.class.getName(), name(open));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        // Submitting before any field is filled shows the phone prompt first.
        reg.findViewById(R.id.activity_login_btn).performClick();
        waitForToast("请输入手机号");

        type(reg, R.id.activity_login_phone, phone);
        TextView getCode = reg.findViewById(R.id.activity_login_get_msg_code);
        getCode.performClick();
        waitForToast("发送成功");
        // Right after a send, the button shows 59s and is disabled, so a second code cannot be
        // requested during the countdown.
        assertEquals("59s重新发送", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        String code = BackendServer.codeFor(phone);
        // The chosen code always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.activity_login_msg_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.activity_register_pwd, "abc123");
        reg.findViewById(R.id.activity_login_btn).performClick();
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());

        type(reg, R.id.activity_login_msg_code, code);
        reg.findViewById(R.id.activity_login_btn).performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // Registration finishes only its own screen; the login activity stays open, so the new
        // account signs in there.
        assertFalse(login.isFinishing());

        type(login, R.id.activity_login_phone, phone);
        // On this login screen the activity_login_msg_code field takes the password, so the
        // password registered above is typed there.
        type(login, R.id.activity_login_msg_code, "abc123");
        login.findViewById(R.id.activity_login_btn).performClick();
        waitFor(() -> LoginManager.getInstance().isLogin());
        assertEquals("2", LoginManager.getInstance().getUserInfo().getType());
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        // Built without an intent; 13800000001 already exists in the backend, yet the code is
        // still sent, and the refusal comes only at submit.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.activity_login_phone, "13800000001");
        reg.findViewById(R.id.activity_login_get_msg_code).performClick();
        waitForToast("发送成功");
        type(reg, R.id.activity_login_msg_code, BackendServer.codeFor("13800000001"));
        type(reg, R.id.activity_register_pwd, "abc123");
        reg.findViewById(R.id.activity_login_btn).performClick();
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
    }
}
