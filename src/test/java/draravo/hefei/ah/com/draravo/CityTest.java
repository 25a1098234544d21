/*
 * Drives the city picker both on its own and as a result requested by the home screen. The
 * picker's list has three fixed rows (current city, history grid, hot grid) ahead of the city
 * rows, and the helpers build row views straight from the adapter to reach the check boxes inside
 * the grids. assertPicked judges a pick: the activity finishes with result code 1 and
 * Config.cityName holds the city. The home test hands that result back to MainActivity and waits
 * for the worker list and bottom banner to reload, while the other tests check that picks enter
 * history once each, in order, and that clearing empties the stored preference too.
 */
package draravo.hefei.ah.com.draravo;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import draravo.hefei.ah.com.draravo.activity.LBSCityActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 6: choosing the city (hot, history, city rows, search, locate), its history, and the home reload. */
public class CityTest extends AppTestBase {

    /**
     * Each call builds a new activity, so reading history from it after a pick shows what was
     * stored rather than state kept by the earlier screen.
     */
    private static LBSCityActivity open() {
        return Robolectric.buildActivity(LBSCityActivity.class).setup().get();
    }

    /** Row i of the city list: 0 current, 1 history, 2 hot, then the cities. */
    private static View row(LBSCityActivity a, int i) {
        // getView with a null convertView inflates a fresh row on every call, so each helper call
        // works on newly bound views.
        ListView list = a.findViewById(R.id.activity_lbs_city_lv);
        return list.getAdapter().getView(i, null, list);
    }

    /** The check boxes of the history (row 1) or hot (row 2) grid. */
    private static List<CheckBox> grid(LBSCityActivity a, int i) {
        // Index 1 reads the history grid and any other index is treated as the hot grid, so only
        // rows 1 and 2 make sense here.
        GridView g = row(a, i).findViewById(i == 1 ? R.id.adapter_item_lbs_history_gv : R.id.adapter_item_lbs_hot_gv);
        List<CheckBox> out = new ArrayList<>();
        // Each grid cell is cast to CheckBox, the view both grid adapters return for a city.
        for (int j = 0; j < g.getAdapter().getCount(); j++) out.add((CheckBox) g.getAdapter().getView(j, null, g));
        return out;
    }

    private static List<String> history(LBSCityActivity a) {
        List<String> out = new ArrayList<>();
        for (CheckBox b : grid(a, 1)) out.add(b.getText().toString());
        return out;
    }

    private static void pick(LBSCityActivity a, int gridRow, String city) {
        // Clicks every cell whose text matches; contentEquals compares the String with the box's
        // CharSequence text.
        for (CheckBox b : grid(a, gridRow)) if (city.contentEquals(b.getText())) b.performClick();
    }

    private static void assertPicked(LBSCityActivity a, String city) {
        assertTrue(a.isFinishing());
        // Result code 1 is the value the home test later hands back to MainActivity as a city
        // change.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(city, Config.cityName);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void hotCityFromHomeChangesCityAndReloadsHomeLists() throws Exception {
        MainActivity main = openMain();
        ListView liked = main.findViewById(R.id.fragment_main_lv);
        int name = R.id.adapter_kind_worker_item_user;
        // 南京, set by resetApp, has three seeded workers on the home list.
        waitFor(() -> column(liked, name).equals(asList("张师傅", "李师傅", "赵师傅")));

        main.findViewById(R.id.fragment_main_location).performClick();
        // The home screen starts the picker for a result; the test builds the picker from that
        // same intent and later returns its result intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LBSCityActivity.class.getName(), started.intent.getComponent().getClassName());
        LBSCityActivity lbs = Robolectric.buildActivity(LBSCityActivity.class, started.intent).setup().get();
        // Row 0 shows the city already held in Config.
        assertEquals("南京", text(row(lbs, 0), R.id.adapter_item_lbs_current_name));

        pick(lbs, 2, "上海");
        assertPicked(lbs, "上海");
        // receiveResult delivers the picker's result to MainActivity, which then reloads its lists
        // for 上海.
        shadowOf(main).receiveResult(started.intent, 1, shadowOf(lbs).getResultIntent());
        // 上海 has one seeded worker, and the top bar's city label follows the pick.
        waitFor(() -> column(liked, name).equals(asList("陈师傅")));
        assertEquals("上海", text(main.getWindow().getDecorView(), R.id.fragment_main_top_city_name));

        // a city with no workers and no bottom banner empties both
        main.findViewById(R.id.fragment_main_location).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        lbs = Robolectric.buildActivity(LBSCityActivity.class, started.intent).setup().get();
        pick(lbs, 2, "北京");
        shadowOf(main).receiveResult(started.intent, 1, shadowOf(lbs).getResultIntent());
        // The banner's first child is its ViewPager; waiting for zero pages and no rows shows the
        // reload replaces 上海's data instead of keeping it.
        ViewPager bottom = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_main_mid_banner)).getChildAt(0);
        waitFor(() -> column(liked, name).isEmpty() && bottom.getAdapter().getCount() == 0);
    }

    @Test
    public void historyIsKeptWithoutRepeatsAndCleared() throws Exception {
        LBSCityActivity lbs = open();
        assertEquals(emptyList(), history(lbs));
        // City rows begin at index 3, and the loop keeps scanning until the click on 合肥 finishes
        // the activity.
        for (int i = 3; !lbs.isFinishing(); i++) {
            View city = row(lbs, i).findViewById(R.id.item_cityName);
            if ("合肥".contentEquals(((TextView) city).getText())) city.performClick();
        }
        assertPicked(lbs, "合肥");

        lbs = open();
        assertEquals(asList("合肥"), history(lbs));
        // Picking 合肥 again from its history cell must not add a second entry.
        pick(lbs, 1, "合肥");
        assertPicked(lbs, "合肥");
        lbs = open();
        pick(lbs, 2, "北京");
        assertPicked(lbs, "北京");

        lbs = open();
        // History keeps the order of picks, oldest first, with 合肥 listed once.
        assertEquals(asList("合肥", "北京"), history(lbs));
        // Clearing leaves the picker open, empties the grid at once, leaves a freshly opened
        // picker with no history and empties the LBSHistory preference.
        row(lbs, 1).findViewById(R.id.adapter_item_lbs_history_clear).performClick();
        assertFalse(lbs.isFinishing());
        assertEquals(emptyList(), history(lbs));
        assertEquals(emptyList(), history(open()));
        assertEquals("", SharedPreferencesUtils.getString("LBSHistory", ""));
        // The same picker still accepts a pick after its history is cleared.
        pick(lbs, 2, "上海");
        assertPicked(lbs, "上海");
    }

    @Test
    public void locateButtonPicksTheCurrentCity() throws Exception {
        // The current-city row reads Config.cityName, so setting it before opening decides what
        // the locate button picks.
        Config.cityName = "合肥";
        LBSCityActivity lbs = open();
        assertEquals("合肥", text(row(lbs, 0), R.id.adapter_item_lbs_current_name));
        row(lbs, 0).findViewById(R.id.adapter_item_lbs_current_location).performClick();
        assertPicked(lbs, "合肥");
        // A locate pick is recorded in history like any other.
        assertEquals(asList("合肥"), history(open()));
    }

    @Test
    public void searchListsMatchingCitiesAndPicksOne() throws Exception {
        // Typing 合 shows the search panel, whose rows are read through the adapter_kind_left_tv id
        // and list only matching cities.
        LBSCityActivity lbs = open();
        ((EditText) lbs.findViewById(R.id.activity_lbs_city_ed)).setText("合");
        assertEquals(View.VISIBLE, lbs.findViewById(R.id.lbs_search_lin).getVisibility());
        ListView found = lbs.findViewById(R.id.lbs_search_list);
        assertEquals(asList("合肥"), column(found, R.id.adapter_kind_left_tv));
        // performItemClick goes through the list's item listener, as a tap on row 0 would.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertPicked(lbs, "合肥");
        assertEquals(asList("合肥"), history(open()));
    }
}
