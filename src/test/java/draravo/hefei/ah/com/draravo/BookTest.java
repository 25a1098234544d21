/*
 * Exercises the booking form on the third tab of the main screen against the backend server that
 * AppTestBase starts and resets. The first test logs in, picks a work kind from a popup list,
 * fills the six text fields from the parallel FIELDS and VALUES arrays, and submits. It then reads
 * the server's order list to check each stored field and that the form was emptied. The second
 * test submits while logged out and expects the checks in order: contact name, then work kind,
 * then a login prompt, with no order reaching the server.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.*;

import backendstub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.constans.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: booking work on the book tab. */
public class BookTest extends AppTestBase {

    /**
     * Field ids in the same order as VALUES and as the server keys checked in the first test, so
     * fill and the assertions pair them by index and all three arrays must stay aligned and of
     * equal length.
     */
    private static final int[] FIELDS = {R.id.fragment_order_name, R.id.fragment_order_phone,
            R.id.fragment_order_address, R.id.fragment_order_kind_style, R.id.fragment_order_time,
            R.id.fragment_order_ed};
    private static final String[] VALUES = {"周先生", "13700000009", "鼓楼区中山北路100号", "现代简约",
            "2024-07-01 10:00", "改水电"};

    /**
     * Child 2 of the bottom radio group is the book tab, and settle lets that fragment's requests
     * finish before a test touches the form.
     */
    private static MainActivity openBook() throws Exception {
        MainActivity main = openMain();
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(2).performClick();
        settle();
        return main;
    }

    /**
     * Sets only the EditText fields by matching index and leaves the work kind, a TextView filled
     * from a popup, unchanged.
     */
    private static void fill(MainActivity main) {
        for (int i = 0; i < FIELDS.length; i++) ((EditText) main.findViewById(FIELDS[i])).setText(VALUES[i]);
    }

    @Test
    public void loggedInSubmitCreatesOpenOrderAndClearsForm() throws Exception {
        loginAs("13800000001");
        MainActivity main = openBook();
        TextView kind = main.findViewById(R.id.fragment_order_kind);
        kind.performClick();
        // Clicking the kind field opens a PopupWindow, which the shadow application records as its
        // latest; the popup's first content child is the kind list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView kinds = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // The popup offers 18 kinds, and position 7 must read 水电工, so reordering the kind list
        // breaks this test.
        assertEquals(18, kinds.getAdapter().getCount());
        kinds.performItemClick(kinds.getAdapter().getView(7, null, kinds), 7, 7);
        assertEquals("水电工", kind.getText().toString());
        assertFalse(popup.isShowing());

        fill(main);
        // Changing the city after the form is filled shows that the order's area is read at submit
        // time, not when the screen opened.
        Config.cityName = "合肥";
        main.findViewById(R.id.fragment_order_btn).performClick();
        waitForToast("预约成功");

        JsonObject order;
        // The lock on the server class guards its shared JSON state; the fresh seed holds six
        // orders, so the new one sits at index 6.
        synchronized (BackendServer.class) {
            JsonArray orders = BackendServer.state().getAsJsonArray("orders");
            assertEquals(7, orders.size());
            order = orders.get(6).getAsJsonObject();
        }
        String[] keys = {"cusname", "tel", "address", "decorate", "servicetime", "content"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], VALUES[i], order.get(keys[i]).getAsString());
        assertEquals("水电工", order.get("kindwork").getAsString());
        // A new order starts at status 0 and carries user id 11, the seeded id of the account
        // logged in above.
        assertEquals("0", order.get("orderstatus").getAsString());
        assertEquals("11", order.get("userid").getAsString());
        assertEquals("合肥", order.get("area").getAsString());

        // After a successful submit every field and the kind label are emptied.
        for (int id : FIELDS) assertEquals("", ((TextView) main.findViewById(id)).getText().toString());
        assertEquals("", kind.getText().toString());
    }

    @Test
    public void fieldsCheckedThenLoginAskedBeforeSubmit() throws Exception {
        // Logged out with an empty form, the contact name is the first check to fail.
        MainActivity main = openBook();
        main.findViewById(R.id.fragment_order_btn).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());

        fill(main);
        // With every text field filled, the kind is still empty, so the kind check fails next.
        main.findViewById(R.id.fragment_order_btn).performClick();
        assertEquals("请选择工种", ShadowToast.getTextOfLatestToast());
        ((TextView) main.findViewById(R.id.fragment_order_kind)).setText("木工");
        main.findViewById(R.id.fragment_order_btn).performClick();
        // Login is asked only after every field passes, and the password login screen is started
        // instead of a request.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Settling shows no request slipped out, because the order count stays at the seeded six.
        settle();
        synchronized (BackendServer.class) {
            assertEquals(6, BackendServer.state().getAsJsonArray("orders").size());
        }
    }
}
