/*
 * Tests the home tab and its routes into the kind tab, mall, company list, web page and dialer.
 * openHome waits until both banners and the worker list have adapters, so later reads see loaded
 * data. The row, star and grid helpers build item views straight from adapters, and grid also taps
 * a cell by title, which is how the grid test navigates. assertKindTab checks a landing on the
 * kind tab: the tab is checked, the content list shows the expected workers, and exactly one kind
 * row has the white selected background. A worker's call button opens a confirm dialog when logged
 * in and the login screen when not.
 */
package draravo.hefei.ah.com.draravo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youth.banner.Banner;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingCompanyActivity;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingMallActivity;
import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.dialog.LFWSureDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4: the home screen, its worker calls, its kind search and its grid. */
public class HomeTest extends AppTestBase {

    private static MainActivity openHome() throws Exception {
        MainActivity main = openMain();
        // pages returns null until a banner's pager has an adapter, so this waits for both banner
        // requests and the worker list.
        waitFor(() -> pages(main, R.id.fragment_main_top_banner) != null
                && pages(main, R.id.fragment_main_mid_banner) != null
                && ((ListView) main.findViewById(R.id.fragment_main_lv)).getAdapter() != null);
        return main;
    }

    private static ViewPager pages(MainActivity main, int bannerId) {
        // The Banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(bannerId)).getChildAt(0);
        return pager.getAdapter() == null ? null : pager;
    }

    /** The first text of each row a list shows. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Takes each row's first visible text, the name for worker rows and the kind for kind
            // rows.
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    /** The star image each row of a worker list shows. */
    static List<Integer> stars(ListView list, int starId) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ImageView star = list.getAdapter().getView(i, null, list).findViewById(starId);
            out.add(shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    /** Every service kind on the home grid's pages, or taps the one titled {@code tap}. */
    private static List<String> grid(MainActivity main, String tap) {
        List<String> out = new ArrayList<>();
        // The grid view's children are GridView pages, and every page is walked, so titles from
        // later pages are included.
        ViewGroup pager = main.findViewById(R.id.view_my_item_gridview);
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView page = (GridView) pager.getChildAt(p);
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                View cell = page.getAdapter().getView(i, null, page);
                String title = ((TextView) cell.findViewById(R.id.adapter_gridview_function_item_txt)).getText().toString();
                out.add(title);
                if (title.equals(tap)) {
                    // The walk continues after a tap, so the full title list is still returned.
                    page.performItemClick(cell, i, i);
                }
            }
        }
        return out;
    }

    private static void assertKindTab(MainActivity main, String kind, String... workers) throws Exception {
        // classify answers and the first kind's workers show, then the kind chosen comes 300 ms later
        waitFor(() -> {
            ListView content = main.findViewById(R.id.fragment_kind_of_content_lv);
            return content != null && content.getAdapter() != null;
        });
        // idleFor advances the paused main looper's clock, which plain idle does not, so the
        // delayed selection runs now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView kinds = main.findViewById(R.id.fragment_kind_of_lv);
        ListView content = main.findViewById(R.id.fragment_kind_of_content_lv);
        // The content rows are rebuilt after that selection, so the test waits again until they
        // show the chosen kind's workers.
        waitFor(() -> rows(content).equals(Arrays.asList(workers)));
        assertTrue(((RadioButton) main.findViewById(R.id.activity_rb_kind)).isChecked());
        assertTrue(content.isShown());
        String selected = null;
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            TextView row = kinds.getAdapter().getView(i, null, kinds).findViewById(R.id.adapter_kind_left_tv);
            // The selected kind row has a white ColorDrawable background; assertNull fails if a
            // second row is white too.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE) {
                assertNull(selected);
                selected = row.getText().toString();
            }
        }
        assertEquals(kind, selected);
    }

    // Job 3

    @Test
    public void homeShowsBannersKindsAndWorkersOfTheCityAndBannerOpensPage() throws Exception {
        MainActivity main = openHome();
        ViewPager top = pages(main, R.id.fragment_main_top_banner);
        // The seed gives 南京 two top banner pages and one middle banner page.
        assertEquals(2, top.getAdapter().getCount());
        assertEquals(1, pages(main, R.id.fragment_main_mid_banner).getAdapter().getCount());
        List<String> kinds = grid(main, null);
        // The grid holds every kind in Config.kindOfWorker plus the mall and company entries, 20
        // in all; sets ignore page order, and the size check catches duplicates the sets would
        // hide.
        List<String> expected = new ArrayList<>(Arrays.asList(Config.kindOfWorker.split(",")));
        expected.addAll(Arrays.asList("家装商城", "装修公司"));
        assertEquals(20, kinds.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(kinds));
        assertEquals(Arrays.asList("张师傅", "李师傅", "赵师傅"), rows(main.findViewById(R.id.fragment_main_lv)));
        // Each row's star image follows its worker's seeded level, five, four and three.
        assertEquals(Arrays.asList(R.mipmap.five_start, R.mipmap.four_start, R.mipmap.three_start),
                stars(main.findViewById(R.id.fragment_main_lv), R.id.adapter_kind_worker_item_start));

        // Tapping the first page starts WebViewActivity with that banner's URL and TITLE extras.
        top.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/banner1&OS=app",
                web.getStringExtra("URL"));
        assertEquals("装修季", web.getStringExtra("TITLE"));
    }

    @Test
    public void callingAWorkerAsksThenDials() throws Exception {
        loginAs("13800000001");
        MainActivity main = openHome();
        ListView liked = main.findViewById(R.id.fragment_main_lv);
        // Row 2's call button, when logged in, shows a confirm dialog with the number and starts
        // nothing yet.
        liked.getAdapter().getView(2, null, liked).findViewById(R.id.adapter_kind_worker_item_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LFWSureDialog && dialog.isShowing());
        assertEquals("号码:13900000004", ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        // dialog_two confirms, and only then an ACTION_DIAL intent with a tel: URI is started,
        // which opens the dialer rather than placing a call.
        dialog.findViewById(R.id.dialog_two).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000004", dial.getDataString());
    }

    @Test
    public void callingAWorkerLoggedOutOpensLogin() throws Exception {
        MainActivity main = openHome();
        ListView liked = main.findViewById(R.id.fragment_main_lv);
        liked.getAdapter().getView(0, null, liked).findViewById(R.id.adapter_kind_worker_item_btn).performClick();
        // Logged out, no dialog is created and the login screen opens instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 4

    @Test
    public void searchShowsMatchingKindsAndOpensKindTabOnOne() throws Exception {
        MainActivity main = openHome();
        EditText search = main.findViewById(R.id.fragment_main_ed);
        // Typing 工 shows the search panel listing the seven kinds that contain it, in the order
        // asserted below.
        search.setText("工");
        View panel = main.findViewById(R.id.fragment_main_search_lin);
        ListView found = main.findViewById(R.id.fragment_main_search);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Arrays.asList("木工", "瓦工", "杂工", "拆除工", "水电工", "油漆工", "保洁工"), rows(found));
        // Picking row 1 clears the search box, hides the panel and moves to the kind tab with that
        // kind selected.
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        assertKindTab(main, "瓦工", "赵师傅");
    }

    @Test
    public void gridOpensMallCompaniesAndKindTab() throws Exception {
        MainActivity main = openHome();
        // grid is used here only to tap, and each tap starts one activity read back with
        // getNextStartedActivity.
        grid(main, "家装商城");
        assertEquals(HomeShoppingMallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid(main, "装修公司");
        assertEquals(HomeShoppingCompanyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A worker kind tapped on the grid lands on the kind tab just as a search pick does.
        grid(main, "瓦工");
        assertKindTab(main, "瓦工", "赵师傅");
    }
}
