/*
 * Drives the second bottom tab of MainActivity, which shows a list of kinds beside the selected
 * kind's workers in the current city (南京 in the test data). It also checks that a worker's call
 * button sends a logged-out user to LoginPwdActivity and dials for a logged-in one. openKinds is
 * the shared entry: it opens the tab and waits for the first kind's workers to load.
 */
package draravo.hefei.ah.com.draravo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import draravo.hefei.ah.com.draravo.activity.LoginPwdActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 7: the kinds tab lists the kinds and the chosen kind's workers in the city; calling needs a login. */
public class KindsTest extends AppTestBase {

    /**
     * Selects tab index 1 of the bottom RadioGroup and returns once the worker list has an
     * adapter, meaning the first kind's workers have arrived.
     */
    private static MainActivity openKinds() throws Exception {
        MainActivity main = openMain();
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(1).performClick();
        settle();
        ListView workers = main.findViewById(R.id.fragment_kind_of_content_lv);
        waitFor(() -> workers.getAdapter() != null);
        return main;
    }

    private static void tapKind(ListView kinds, int i) {
        // The item listener only fires through performItemClick, so the row view is built from the
        // adapter and passed with both position and id set to i.
        kinds.performItemClick(kinds.getAdapter().getView(i, null, kinds), i, i);
    }

    @Test
    public void kindsListedAndEachKindShowsItsWorkersInTheCity() throws Exception {
        MainActivity main = openKinds();
        ListView kinds = main.findViewById(R.id.fragment_kind_of_lv);
        ListView workers = main.findViewById(R.id.fragment_kind_of_content_lv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            titles.add(((TextView) kinds.getAdapter().getView(i, null, kinds)
                    .findViewById(R.id.adapter_kind_left_tv)).getText().toString());
        }
        // There are 18 kinds in all; the first three titles and the last one are checked.
        assertEquals(18, titles.size());
        assertEquals(asList("木工", "瓦工", "打孔"), titles.subList(0, 3));
        assertEquals("灯具安装", titles.get(17));
        // 木工 in 南京: not 王师傅 of 合肥
        assertEquals(asList("张师傅", "李师傅"), column(workers, R.id.adapter_kind_worker_item_user));

        // Kind 1 (瓦工) has a single worker in the city. Kind 2 (打孔) has none, which gives the 暂无数据
        // toast and leaves the worker list without an adapter.
        tapKind(kinds, 1);
        waitFor(() -> column(workers, R.id.adapter_kind_worker_item_user).equals(asList("赵师傅")));
        tapKind(kinds, 2);
        waitForToast("暂无数据");
        assertNull(workers.getAdapter());
    }

    @Test
    public void callingAWorkerNeedsLogin() throws Exception {
        MainActivity main = openKinds();
        ListView workers = main.findViewById(R.id.fragment_kind_of_content_lv);
        // While logged out, the first worker's call button starts the login screen instead of
        // dialing.
        workers.getAdapter().getView(0, null, workers).findViewById(R.id.adapter_kind_worker_item_btn).performClick();
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001");
        workers.getAdapter().getView(0, null, workers).findViewById(R.id.adapter_kind_worker_item_btn).performClick();
        // After login the same button starts ACTION_DIAL with the worker's number, which only
        // fills in the dialer.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }
}
