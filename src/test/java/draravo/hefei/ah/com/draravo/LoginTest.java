/*
 * Exercises the two login screens against BackendServer. The password screen asks first for a
 * phone and then for a password, refuses a wrong password with the server's message, and on
 * success saves the user id, finishes with result code 1 and refreshes a mine tab that is already
 * open. The SMS screen sends a code and disables its button for a 60-second countdown. It refuses
 * a wrong code, and on the right one creates a type-2 user for a phone it has not seen before. A
 * link on each screen opens the other screen and finishes the current one.
 */
package draravo.hefei.ah.com.draravo;

import static draravo.hefei.ah.com.draravo.MineTest.name;
import static draravo.hefei.ah.com.draravo.MineTest.started;
import static draravo.hefei.ah.com.draravo.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backendstub.BackendServer;
import draravo.hefei.ah.com.draravo.activity.LoginMsgCodeActivity;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 15: password login, SMS-code login with its countdown, switching between them. */
public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginChecksFieldsAndRefreshesMineTab() throws Exception {
        // The mine tab is opened before logging in, so the test can see it refresh in place
        // afterwards.
        View mine = MineTest.mine(openMain()).getView();
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        View button = login.findViewById(R.id.activity_login_btn);
        button.performClick();
        waitForToast("请输入手机号");
        type(login, R.id.activity_login_phone, "13800000001");
        button.performClick();
        waitForToast("请输入密码");
        // rule: a wrong password is refused with the server's message
        type(login, R.id.activity_login_msg_code, "654321");
        button.performClick();
        waitForToast("手机号或密码错误");
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // 123456 is the right password for 13800000001.
        type(login, R.id.activity_login_msg_code, "123456");
        button.performClick();
        waitFor(() -> LoginManager.getInstance().isLogin());
        settle();
        assertEquals("11", SharedPreferencesUtils.getString("userid"));
        // A successful login finishes the screen with result code 1.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        // The mine tab opened earlier now shows the user's name.
        assertEquals("用户0001", ((TextView) mine.findViewById(R.id.fragment_mine_user_name)).getText().toString());
    }

    @Test
    public void smsCodeLoginCountsDownAndCreatesCustomer() throws Exception {
        String phone = "13700000009";
        LoginMsgCodeActivity login = Robolectric.buildActivity(LoginMsgCodeActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.activity_login_get_msg_code);
        type(login, R.id.activity_login_phone, phone);
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames must not move the clock
        getCode.performClick();
        waitForToast("发送成功");
        // Right after sending, the button reads 59s and is disabled. Sixty seconds of looper time
        // bring back its original text and enable it again.
        assertEquals("59s重新发送", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取短信验证码", getCode.getText().toString());

        // rule: a wrong code is refused
        String code = BackendServer.codeFor(phone);
        // Picks a six-digit code that is sure to differ from the one the server issued.
        type(login, R.id.activity_login_msg_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.activity_login_btn).performClick();
        waitForToast("验证码错误");
        assertFalse(LoginManager.getInstance().isLogin());

        type(login, R.id.activity_login_msg_code, code);
        login.findViewById(R.id.activity_login_btn).performClick();
        waitFor(() -> LoginManager.getInstance().isLogin());
        // The phone was new, so the server added a users row of type 2, and that row's id is the
        // one saved locally.
        String id = MineTest.row("users", "phone", phone).get("userid").getAsString();
        assertEquals("2", MineTest.row("users", "phone", phone).get("type").getAsString());
        assertEquals(id, SharedPreferencesUtils.getString("userid"));
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void linkSwitchesBetweenPasswordAndCodeLogin() throws Exception {
        // On the password screen the link reads 验证码登录. Tapping it starts the SMS screen and
        // finishes the current one; the SMS screen's link does the reverse.
        Activity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        TextView link = pwd.findViewById(R.id.activity_login_pwd_login);
        assertEquals("验证码登录", link.getText().toString());
        link.performClick();
        assertEquals(LoginMsgCodeActivity.class.getName(), name(started(pwd)));
        assertTrue(pwd.isFinishing());

        Activity code = Robolectric.buildActivity(LoginMsgCodeActivity.class).setup().get();
        code.findViewById(R.id.activity_login_pwd_login).performClick();
        assertEquals(LoginPwdActivity.class.getName(), name(started(code)));
        assertTrue(code.isFinishing());
    }
}
