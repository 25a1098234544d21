/*
 * Tests the worker's order centre against the stub backend's shared order list. Helpers find an
 * order in that state by id, read the address of every list row, and open SnatchingCenterActivity
 * once its list reaches an expected size. The tests cover the time and distance tabs, the route
 * page, the call dialog and taking an order. They also cover a stale list trying to take an order
 * another worker already has, and taking a city's last open order. Config fields and backend
 * objects are changed before the activity loads, because its list is fetched on creation.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backendstub.BackendServer;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.SnatchingCenterActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the worker's order centre (open orders by time or distance, accept, route, call). */
public class SnatchOrderTest extends AppTestBase {
    /**
     * Address labels of the three open 木工 orders in 南京, listed here in the time-tab order.
     */
    private static final String XUANWU = "地址：玄武区珠江路10号", QIXIA = "地址：栖霞区仙林大道20号",
            JIANGNING = "地址：江宁区双龙大道30号";

    /**
     * Returns the live object from the backend state, so addProperty on it changes what the server
     * sends; an unknown id throws AssertionError instead of returning null.
     */
    private static JsonObject order(String id) {
        for (com.google.gson.JsonElement e : BackendServer.state().getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    private static ListView list(SnatchingCenterActivity a) {
        return a.findViewById(R.id.activity_snatch_order_lv);
    }

    private static View row(SnatchingCenterActivity a, int i) {
        ListView lv = list(a);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> addresses(SnatchingCenterActivity a) {
        List<String> out = new ArrayList<>();
        ListView lv = list(a);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) row(a, i).findViewById(R.id.adapter_snatch_order_item_address)).getText().toString());
        }
        return out;
    }

    /**
     * The list loads asynchronously, so this waits for both a non-null adapter and the exact row
     * count; an unexpected count makes waitFor keep waiting.
     */
    private static SnatchingCenterActivity open(int rows) throws Exception {
        SnatchingCenterActivity a = Robolectric.buildActivity(SnatchingCenterActivity.class).setup().get();
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == rows);
        return a;
    }

    @Test
    public void workerTakesOrderSeesRouteAndCallsCustomer() throws Exception {
        // Order 2 appears as row 1 (栖霞) in time order; its name and phone are set before login so
        // the call dialog shows them.
        order("2").addProperty("cusname", "周女士");
        order("2").addProperty("tel", "13911112222");
        loginAs("13900000001");
        MainActivity main = openMain();
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(4).performClick();
        settle();
        main.findViewById(R.id.fragment_mine_order_center).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(SnatchingCenterActivity.class.getName(), start.getComponent().getClassName());
        SnatchingCenterActivity a = Robolectric.buildActivity(SnatchingCenterActivity.class, start).setup().get();
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 3);
        assertEquals(Arrays.asList(XUANWU, QIXIA, JIANGNING), addresses(a));
        assertTrue(texts(row(a, 1)).containsAll(Arrays.asList("所需工种：木工", "装修类别：中式", "服务时间：2024-06-02 09:00")));

        row(a, 1).findViewById(R.id.adapter_snatch_order_look_location).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("路线", route.getStringExtra("TITLE"));
        // The route URL carries the coordinates of the row's order; for row 1 in time order these
        // are 32.11 and 118.92.
        assertTrue(route.getStringExtra("URL"), route.getStringExtra("URL").contains("lat=32.11&lng=118.92"));

        row(a, 1).findViewById(R.id.adapter_snatch_order_look_tel).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String content = ((TextView) d.findViewById(R.id.dialog_content_tv)).getText().toString();
        for (String s : new String[]{"联系人:周女士", "工种:木工", "地址:栖霞区仙林大道20号", "号码:13911112222"}) {
            assertTrue(content, content.contains(s));
        }
        d.findViewById(R.id.dialog_two).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());

        // Taking row 0 (order 1) reloads the list without it; the server marks it status 1 with
        // workerid 1, the id this test expects for 13900000001.
        row(a, 0).findViewById(R.id.adapter_snatch_order_item_btn).performClick();
        waitFor(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("1", order("1").get("orderstatus").getAsString());
        assertEquals("1", order("1").get("workerid").getAsString());
        assertEquals(Arrays.asList(QIXIA, JIANGNING), addresses(a));
    }

    /** 按距离 sorts by distance from Config.locationXY and stays so after an accept. */
    @Test
    public void distanceTabSortsByDistanceFromHere() throws Exception {
        // locationXY is static, so it is set before open for the distance sort to use it; by the
        // figures noted, 江宁 at 9 km sorts ahead of 栖霞 at 15 and 玄武 at 16.
        Config.locationXY[0] = 31.98;   // nearest 江宁 (9 km), then 栖霞 (15 km), then 玄武 (16 km)
        Config.locationXY[1] = 118.93;
        loginAs("13900000001");
        SnatchingCenterActivity a = open(3);
        RadioButton byTime = a.findViewById(R.id.activity_snatch_order_left);
        RadioButton byDistance = a.findViewById(R.id.activity_snatch_order_right);
        byDistance.performClick();
        assertEquals(Arrays.asList(JIANGNING, QIXIA, XUANWU), addresses(a));
        row(a, 0).findViewById(R.id.adapter_snatch_order_look_location).performClick();
        // Row 0 in distance order is the 江宁 order, whose route URL carries 31.95 and 118.84.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("URL").contains("lat=31.95&lng=118.84"));
        byTime.performClick();
        assertEquals(Arrays.asList(XUANWU, QIXIA, JIANGNING), addresses(a));

        byDistance.performClick();
        // Takes the nearest order (order 3); after the reload the distance tab stays checked and
        // the two remaining rows keep distance order.
        row(a, 0).findViewById(R.id.adapter_snatch_order_item_btn).performClick();
        waitFor(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("1", order("3").get("orderstatus").getAsString());
        assertTrue(byDistance.isChecked());
        assertEquals(Arrays.asList(QIXIA, XUANWU), addresses(a));
    }

    /** An order another worker has taken is refused by the server, and the app does not report success. */
    @Test
    public void orderTakenByAnotherWorkerIsRefused() throws Exception {
        loginAs("13900000001");
        // This activity is kept with its list unchanged while the second worker takes order 1
        // below.
        SnatchingCenterActivity first = open(3);          // worker 1's list still shows order 1

        LoginManager.getInstance().loginOut();
        loginAs("13900000002");
        SnatchingCenterActivity second = open(3);
        row(second, 0).findViewById(R.id.adapter_snatch_order_item_btn).performClick();
        waitFor(() -> list(second).getAdapter().getCount() == 2);
        assertEquals("2", order("1").get("workerid").getAsString());

        LoginManager.getInstance().loginOut();
        loginAs("13900000001");
        // The first worker's list still shows order 1 at row 0, so this tap tries to take an order
        // that is already taken.
        row(first, 0).findViewById(R.id.adapter_snatch_order_item_btn).performClick();
        // MallTest.answered waits for the pending request to get its reply before the state is
        // checked.
        MallTest.answered();
        assertEquals("1", order("1").get("orderstatus").getAsString());
        assertEquals("2", order("1").get("workerid").getAsString());
        // The list keeps all 3 rows because a refused take does not trigger a reload.
        assertEquals(3, list(first).getAdapter().getCount());   // no reload: OrderReceive reported 0
        assertNotEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taking the city's last open order leaves an empty list and the toast 暂无数据. */
    @Test
    public void takingLastOpenOrderEmptiesList() throws Exception {
        // cityName is static; switching it to 合肥 leaves worker 13900000003 with a single open
        // order, order 6.
        Config.cityName = "合肥";
        loginAs("13900000003");
        SnatchingCenterActivity a = open(1);
        row(a, 0).findViewById(R.id.adapter_snatch_order_item_btn).performClick();
        waitForToast("暂无数据");
        assertEquals("3", order("6").get("workerid").getAsString());
        // After the last order is taken the adapter may be null or empty, and both count as zero.
        assertEquals(0, list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount());
    }
}
