/*
 * Covers MineFragment, the fifth bottom tab, in three states. Logged out, the logo and the order
 * center send to LoginPwdActivity and the counters read 0. As a customer, it shows served and
 * nearby worker lists with rating and calling. As a worker, it shows an order list, lets the
 * worker accept an order, and can switch to idle, a choice kept in SharedPreferences under
 * WorkStatus. Logging out and the web-page rows are checked too. LoginTest reuses the static
 * helpers mine, started, name and type, and calls row to look up a BackendServer state array by a
 * field's string value.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backendstub.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.EvaluateActivity;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.fragment.MineFragment;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the mine tab, logged out, as a customer and as a worker; log out; its web pages. */
public class MineTest extends AppTestBase {

    @Test
    public void loggedOutViewSendsToLogin() throws Exception {
        MainActivity main = openMain();
        View v = mine(main).getView();
        assertLoggedOut(v);
        // Clears anything started while the main screen opened, so started() returns the intent
        // that the tap starts.
        shadowOf(main).clearNextStartedActivities();
        v.findViewById(R.id.fragment_mine_logo).performClick();
        assertEquals(LoginPwdActivity.class.getName(), name(started(main)));
        v.findViewById(R.id.fragment_mine_order_center).performClick();
        assertEquals(LoginPwdActivity.class.getName(), name(started(main)));
    }

    @Test
    public void customerSeesServedAndNearWorkers() throws Exception {
        loginAs("13800000001");
        MainActivity main = openMain();
        View v = mine(main).getView();
        ListView served = v.findViewById(R.id.user_mine_looked);
        ListView near = v.findViewById(R.id.user_mine_looking);
        // The two lists load through separate requests, so the test waits for both adapters.
        waitFor(() -> served.getAdapter() != null && near.getAdapter() != null);
        assertEquals("用户0001", text(v, R.id.fragment_mine_user_name));
        assertTrue(shown(v, R.id.user_mine_bottom_lin));
        // In the test data, customer 13800000001 has 5 services, 1 rating and one served worker,
        // 张师傅.
        assertEquals("5", text(v, R.id.mine_fragment_service_count));
        assertEquals("1", text(v, R.id.mine_fragment_evaluate_count));
        assertTrue(v.findViewById(R.id.mine_fragment_service_count).isShown());
        assertEquals(1, served.getAdapter().getCount());

        View row = served.getAdapter().getView(0, null, served);
        assertTrue(texts(row).contains("张师傅"));
        shadowOf(main).clearNextStartedActivities();
        // The rating button passes the worker's id, name and photo URL to EvaluateActivity.
        row.findViewById(R.id.adapter_user_mine_item_pj).performClick();
        Intent rate = started(main);
        assertEquals(EvaluateActivity.class.getName(), name(rate));
        assertEquals("1", rate.getStringExtra("id"));
        assertEquals("张师傅", rate.getStringExtra("name"));
        assertTrue(rate.getStringExtra("photo").endsWith("/static/user1.png"));
        // The call button first opens a confirm dialog; confirmDial presses it and returns the
        // dial intent.
        row.findViewById(R.id.adapter_user_mine_item_yy).performClick();
        assertEquals("tel:13900000001", confirmDial(main).getData().toString());

        // workers near me in 南京: 张, 李, 赵
        assertEquals(3, near.getAdapter().getCount());
        // Row 1 is 李师傅, the second of the three nearby workers.
        View nearRow = near.getAdapter().getView(1, null, near);
        assertTrue(texts(nearRow).contains("李师傅"));
        nearRow.findViewById(R.id.adapter_mine_kind_worker_item_btn).performClick();
        assertEquals("tel:13900000002", confirmDial(main).getData().toString());
    }

    @Test
    public void workerAcceptsOrderAndSwitchesToIdle() throws Exception {
        loginAs("13900000001");
        MainActivity main = openMain();
        View v = mine(main).getView();
        ListView orders = v.findViewById(R.id.fragment_mine_order_lv);
        waitFor(() -> orders.getAdapter() != null);
        // Logging in as a worker shows the worker bottom block in place of the customer one.
        assertTrue(shown(v, R.id.worker_mine_bottom_lin));
        assertFalse(shown(v, R.id.user_mine_bottom_lin));
        assertEquals("2", text(v, R.id.mine_fragment_service_count));
        assertEquals("1", text(v, R.id.mine_fragment_evaluate_count));
        assertEquals(3, orders.getAdapter().getCount());

        View row = orders.getAdapter().getView(0, null, orders);
        TextView accept = row.findViewById(R.id.adapter_order_item_btn);
        assertEquals("立即接单", accept.getText().toString());
        // Row 0 is order 1, which is not yet accepted.
        assertTrue(texts(row).contains("服务时间：2024-06-01 09:00")); // order 1
        accept.performClick();
        waitForToast("接单成功");
        // Accepting sets orderstatus to 1 and workerid to 1, the id of worker 13900000001, and the
        // list drops from three orders to two.
        JsonObject order = row("orders", "id", "1");
        assertEquals("1", order.get("orderstatus").getAsString());
        assertEquals("1", order.get("workerid").getAsString());
        waitFor(() -> orders.getAdapter().getCount() == 2);

        ((RadioGroup) v.findViewById(R.id.fragment_mine_radio_group)).getChildAt(1).performClick();
        // Choosing the second status button hides the order list and its title and stores
        // WorkStatus as false. The true given to getBoolean only counts if the key is missing.
        assertFalse(orders.isShown());
        assertFalse(shown(v, R.id.fragment_mine_worker_order_title));
        assertFalse(SharedPreferencesUtils.getBoolean("WorkStatus", true));
        // a new mine tab remembers the idle status
        View again = mine(openMain()).getView();
        // A fresh MainActivity reads the stored status back, so idle stays checked and the orders
        // stay hidden.
        RadioGroup status = again.findViewById(R.id.fragment_mine_radio_group);
        assertTrue(((RadioButton) status.getChildAt(1)).isChecked());
        assertFalse(shown(again, R.id.fragment_mine_order_lv));
    }

    @Test
    public void logOutReturnsToLoggedOutView() throws Exception {
        loginAs("13800000001");
        View v = mine(openMain()).getView();
        ImageView logo = v.findViewById(R.id.fragment_mine_logo);
        // The logo loads asynchronously. Waiting for it first means the later null check shows
        // that logging out cleared it.
        waitFor(() -> logo.getDrawable() != null);
        v.findViewById(R.id.fragment_mine_btn_login_out).performClick();
        settle();
        assertNull(logo.getDrawable());
        assertFalse(LoginManager.getInstance().isLogin());
        // After logging out, the saved user id reads as an empty string.
        assertEquals("", SharedPreferencesUtils.getString("userid"));
        assertLoggedOut(v);
    }

    @Test
    public void webPagesCarryTheUserId() throws Exception {
        loginAs("13800000001");
        MainActivity main = openMain();
        View v = mine(main).getView();
        shadowOf(main).clearNextStartedActivities();
        // The rows and the expected titles are paired by index.
        int[] rows = {R.id.fragment_mine_order_center, R.id.fragment_mine_fund_reserve};
        String[] titles = {"订单中心", "资金托管"};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            Intent page = started(main);
            assertEquals(WebViewActivity.class.getName(), name(page));
            assertEquals(titles[i], page.getStringExtra("TITLE"));
            // Each URL must end with &userid=11, the logged-in user's id; the URL itself is used
            // as the failure message.
            assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").endsWith("&userid=11"));
        }
    }

    /**
     * Selects tab index 4 and returns the MineFragment held by the support fragment manager,
     * failing if none is attached.
     */
    static MineFragment mine(MainActivity main) throws Exception {
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(4).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    static JsonObject row(String key, String field, String value) {
        for (JsonElement e : BackendServer.state().getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings, so numeric fields match their text form. Rows
            // lacking the field are skipped, the first match is returned, and null means no match.
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * The logged-out state: an empty name, the no-login block shown, both role blocks and the
     * log-out button hidden, and both counters at 0.
     */
    private static void assertLoggedOut(View v) {
        assertEquals("", text(v, R.id.fragment_mine_user_name));
        assertTrue(shown(v, R.id.fragment_mine_no_login));
        assertFalse(shown(v, R.id.user_mine_bottom_lin));
        assertFalse(shown(v, R.id.worker_mine_bottom_lin));
        assertFalse(shown(v, R.id.fragment_mine_btn_login_out));
        assertEquals("0", text(v, R.id.mine_fragment_service_count));
        assertEquals("0", text(v, R.id.mine_fragment_evaluate_count));
    }

    private static boolean shown(View v, int id) {
        // isShown is false if the view or any of its ancestors is not visible.
        return v.findViewById(id).isShown();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Takes and removes the next started intent, failing if nothing was started.
     */
    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Confirms the call dialog and returns the dial intent. */
    private static Intent confirmDial(Activity main) {
        // The latest dialog must be showing. Its confirm control has id dialog_two, and the dialog
        // is dismissed once the dial intent has been read.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_two).performClick();
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        d.dismiss();
        return dial;
    }
}
