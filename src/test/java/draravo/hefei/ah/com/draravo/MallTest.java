/*
 * Tests HomeShoppingMallActivity, the mall page: its banner, category grid, the current city's
 * shop list with call confirmation, a category detail page, a search box, and reloading when a
 * Location_Change event arrives on the EventBus. The static helpers call, bannerTitle and answered
 * are shared steps. answered reaches into the private OkHttpClient of HttpUtils, so a test can
 * wait until no request is still running before it reads the lists. A city change is simulated by
 * setting Config.cityName and then posting the event.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import draravo.hefei.ah.com.draravo.activity.HomeShopMallDetialActivity;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingMallActivity;
import draravo.hefei.ah.com.draravo.activity.LBSCityActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.framework.http.HttpUtils;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 20: the home mall (banner, categories, city's shops, search, call, change city). */
public class MallTest extends AppTestBase {

    /** Taps a row, checks the v7 dialog shows the number, taps 拨打 and returns the dial intent's data. */
    static String call(Activity a, ListView lv, int pos, String tel) {
        // Builds the row view from the adapter and clicks it at that position. The page answers
        // with a v7 AlertDialog whose message is the phone number.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tel, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button starts the dial. Idling the main looper lets any posted
        // work run before the started intent is read.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /** Taps the banner's shown page and returns the title given to the web page. */
    static String bannerTitle(Activity a, int bannerId) {
        // The banner's first child is the pager. Exactly one page must be attached, so the click
        // lands on the page that is shown.
        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(bannerId)).getChildAt(0);
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        // The web page receives its title in the TITLE extra.
        return shadowOf(a).getNextStartedActivity().getStringExtra("TITLE");
    }

    /** Waits until every request of the app's HTTP client is answered and handled. */
    static void answered() throws Exception {
        // okHttpClient is a private static field, so it is read by reflection; get(null) works
        // because the field is static.
        Field f = HttpUtils.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        // runningCallsCount drops to 0 only after every call has returned. Idling the looper then
        // runs the callbacks those calls posted to the main thread.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeShoppingMallActivity openMall() throws Exception {
        HomeShoppingMallActivity mall = Robolectric.buildActivity(HomeShoppingMallActivity.class).setup().get();
        // The page starts its requests when it is created, so waiting for them and settling leaves
        // the lists ready before any assertion.
        answered();
        settle();
        return mall;
    }

    @Test
    public void mallShowsCityShopsCategoriesSearchAndCalls() throws Exception {
        HomeShoppingMallActivity mall = openMall();
        ListView lv = mall.findViewById(R.id.activity_home_shop_mall_lv);
        // 南京 is the city in effect when no change has been made.
        assertEquals("南京", ((TextView) mall.findViewById(R.id.activity_home_shop_mall_city_name)).getText());
        assertEquals("南京建材节", bannerTitle(mall, R.id.activity_home_shop_mall_top_banner));
        View grid = mall.findViewById(R.id.activity_home_shop_mall_my_gv);
        assertEquals(Arrays.asList("建材", "家具", "灯饰"), texts(grid));
        // A shop row shows the name, the category, the hotline with its prefix and the address, in
        // that order.
        assertEquals(Arrays.asList("金陵建材城", "建材", "咨询热线:025-80000001", "建邺区江东中路1号"),
                texts(lv.getAdapter().getView(0, null, lv)));
        assertEquals(Arrays.asList("金陵建材城", "秦淮家具馆", "明光灯饰"), column(lv, R.id.adapter_home_shopping_mall_title));
        assertEquals("tel:025-80000002", call(mall, lv, 1, "025-80000002"));

        // a category opens its shops in the city
        GridView cells = (GridView) ((ViewGroup) mall.findViewById(R.id.view_my_item_gridview)).getChildAt(0);
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(HomeShopMallDetialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("家具", open.getStringExtra("title"));
        assertEquals("2", open.getStringExtra("categoryid"));
        // The detail page is built from the intent the mall started, so it gets the same title and
        // category id.
        HomeShopMallDetialActivity detail = Robolectric.buildActivity(HomeShopMallDetialActivity.class, open).setup().get();
        ListView dl = detail.findViewById(R.id.activity_home_detail_lv);
        waitFor(() -> dl.getAdapter() != null);
        assertEquals("家具", detail.title_mid.getText().toString());
        assertEquals(Arrays.asList("秦淮家具馆"), column(dl, R.id.adapter_home_shopping_mall_title));
        assertEquals("tel:025-80000002", call(detail, dl, 0, "025-80000002"));

        // search: shops of this city whose name holds the key
        ((EditText) mall.findViewById(R.id.activity_home_shop_mall_ed)).setText("建材");
        // Typing into the box triggers the search with no button. Results go to a separate list,
        // and search_lin becomes visible.
        ListView found = mall.findViewById(R.id.activity_shopping_mall_search);
        waitFor(() -> found.getAdapter() != null);
        assertEquals(View.VISIBLE, mall.findViewById(R.id.search_lin).getVisibility());
        assertEquals(Arrays.asList("金陵建材城"), column(found, R.id.adapter_home_shopping_mall_title));
        assertEquals("tel:025-80000001", call(mall, found, 0, "025-80000001"));
        ((EditText) mall.findViewById(R.id.activity_home_shop_mall_ed)).setText("五金");
        // 五金 matches no shop in 南京, so once the request is answered the search list is empty.
        answered();
        assertEquals(Collections.emptyList(), column(found, R.id.adapter_home_shopping_mall_title));
    }

    @Test
    public void changingCityReloadsShopsAndKeepsEachCategoryOnce() throws Exception {
        HomeShoppingMallActivity mall = openMall();
        ListView lv = mall.findViewById(R.id.activity_home_shop_mall_lv);
        // The location button opens LBSCityActivity for a result.
        mall.findViewById(R.id.activity_home_shop_mall_location).performClick();
        assertEquals(LBSCityActivity.class.getName(),
                shadowOf(mall).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Config.cityName = "合肥";       // as LBSCityActivity does on a choice
        // Posting the string Location_Change makes the mall reload for whatever Config.cityName
        // holds.
        EventBus.getDefault().post("Location_Change");
        answered();
        settle();
        // 合肥 has two shops. After the reload the category grid still lists each of its three
        // categories once.
        assertEquals(Arrays.asList("庐州建材", "包河家具城"), column(lv, R.id.adapter_home_shopping_mall_title));
        assertEquals("合肥", ((TextView) mall.findViewById(R.id.activity_home_shop_mall_city_name)).getText());
        assertEquals("合肥家具展", bannerTitle(mall, R.id.activity_home_shop_mall_top_banner));
        assertEquals(Arrays.asList("建材", "家具", "灯饰"), texts(mall.findViewById(R.id.activity_home_shop_mall_my_gv)));

        Config.cityName = "北京";       // a city without shops shows none
        EventBus.getDefault().post("Location_Change");
        answered();
        // 北京 has no shops in the test data, so the list empties rather than keeping the shops of
        // 合肥.
        assertEquals(Collections.emptyList(), column(lv, R.id.adapter_home_shopping_mall_title));
    }
}
