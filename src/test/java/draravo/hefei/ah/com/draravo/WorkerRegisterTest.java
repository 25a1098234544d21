/*
 * Walks a customer from the home screen's worker button to a finished worker registration. Along
 * the way it checks the login gate, the order of the form's validation toasts, and the trade
 * popup. It also covers the 60-second code countdown and a wrong code that leaves the account
 * unchanged before the right one succeeds. A second test checks that the agreement link opens a
 * bundled HTML asset. The server side is checked by reading the users row after each submit.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backendstub.BackendServer;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.activity.WorkerRegisterActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 17: joining as a worker from the home screen's 工匠入驻. */
public class WorkerRegisterTest extends AppTestBase {

    @Test
    public void customerJoinsAsWorker() throws Exception {
        MainActivity main = openMain();
        View button = main.findViewById(R.id.fragment_main_btn_worker_register);
        // Earlier launches from openMain are cleared so that started(main) sees only this button's
        // intents.
        shadowOf(main).clearNextStartedActivities();
        button.performClick();
        assertEquals(LoginPwdActivity.class.getName(), name(started(main)));
        loginAs("13800000001");
        button.performClick();
        Intent open = started(main);
        assertEquals(WorkerRegisterActivity.class.getName(), name(open));
        // The registration screen is built from the very intent the button started, so any extras
        // it carries reach the activity.
        WorkerRegisterActivity reg = Robolectric.buildActivity(WorkerRegisterActivity.class, open).setup().get();

        // Each submit below fixes one more field, so the toasts check the validation order: trade,
        // phone, code, agreement, then the server's answer.
        submitExpecting(reg, "请选择工种");
        reg.findViewById(R.id.activity_worker_register_down).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is expected to hold the trade ListView as its first child.
        ListView kinds = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // Position 7 is picked. The row shows 水电工 at once, and after success the server stores
        // categoryid 8 for it.
        kinds.performItemClick(kinds.getAdapter().getView(7, null, kinds), 7, 7);
        assertFalse(popup.isShowing());
        assertEquals("水电工", ((TextView) reg.findViewById(R.id.activity_worker_register_kind)).getText().toString());

        submitExpecting(reg, "请输入手机号");
        type(reg, R.id.activity_worker_register_phone, "13800000001");
        submitExpecting(reg, "请输入手机验证码");

        ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames must not move the clock
        View getCode = reg.findViewById(R.id.activity_worker_register_get_code);
        TextView codeText = reg.findViewById(R.id.activity_worker_register_code_msg);
        getCode.performClick();
        waitForToast("发送成功");
        // Right after a successful send, the button is disabled and the label counts from 60s.
        assertEquals("60s后获取验证码", codeText.getText().toString());
        assertFalse(getCode.isEnabled());
        // Idling the main looper for exactly 60 seconds must re-enable the button and restore the
        // label, so the countdown ends by that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", codeText.getText().toString());

        String code = BackendServer.codeFor("13800000001");
        // The wrong code is chosen so it always differs from the real one: 111111 when the
        // server's code is 000000, otherwise 000000.
        type(reg, R.id.activity_worker_register_code, code.equals("000000") ? "111111" : "000000");
        submitExpecting(reg, "请同意协议");
        ((CheckBox) reg.findViewById(R.id.activity_worker_register_cb)).setChecked(true);
        // With the agreement ticked, the wrong code reaches the server and fails. The screen stays
        // open and the user's type stays 2.
        submitExpecting(reg, "注册失败");
        assertFalse(reg.isFinishing());
        assertEquals("2", user().get("type").getAsString());

        // Typing the server's own code replaces the wrong one, so only the code differs from the
        // failed submit.
        type(reg, R.id.activity_worker_register_code, code);
        submitExpecting(reg, "注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("1", user().get("type").getAsString());
        // Success switches type from 2 to 1 and stores the trade picked at position 7 as
        // categoryid 8.
        assertEquals("8", user().get("categoryid").getAsString());
    }

    @Test
    public void agreementOpensBundledPage() throws Exception {
        // No login or starting intent is needed to reach the agreement link, so the activity is
        // built directly.
        Activity reg = Robolectric.buildActivity(WorkerRegisterActivity.class).setup().get();
        reg.findViewById(R.id.activity_worker_register_xy).performClick();
        Intent page = started(reg);
        assertEquals(WebViewActivity.class.getName(), name(page));
        assertEquals("免责协议", page.getStringExtra("TITLE"));
        assertEquals("file:///android_asset/registerprotocol.html", page.getStringExtra("URL"));
        // The asset is read directly to prove the file behind the URL exists and holds an HTML
        // page with the agreement title. Try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("registerprotocol.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<html") && html.contains("免责协议"));
        }
    }

    /**
     * The users row with userid 11 is the one the test treats as the account logged in as
     * 13800000001.
     */
    private static JsonObject user() {
        return MineTest.row("users", "userid", "11");
    }

    /**
     * Clicks submit and then waits until the given toast text appears.
     */
    private static void submitExpecting(Activity reg, String toast) throws Exception {
        reg.findViewById(R.id.activity_worker_register_submit).performClick();
        waitForToast(toast);
    }
}
