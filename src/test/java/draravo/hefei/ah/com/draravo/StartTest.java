/*
 * Checks start-up. The application object exists, and the splash starts nothing at first; after
 * the main looper's clock is advanced two seconds, it starts MainActivity and finishes.
 * MainActivity is then built from that intent, and each of the five tab buttons is clicked in
 * turn. After each click, exactly one non-hidden fragment must sit in the content container, with
 * the expected class and a view that is shown.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import draravo.hefei.ah.com.draravo.activity.SplashActivity;
import draravo.hefei.ah.com.draravo.application.LFWApplication;
import draravo.hefei.ah.com.draravo.fragment.KindWorkerFragment;
import draravo.hefei.ah.com.draravo.fragment.MainFragment;
import draravo.hefei.ah.com.draravo.fragment.MineFragment;
import draravo.hefei.ah.com.draravo.fragment.OrderFragment;
import draravo.hefei.ah.com.draravo.fragment.StudioZXFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the application starts, the splash leads to the main screen and its five tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void splashLeadsToMainScreenWithFiveTabs() throws Exception {
        assertNotNull(LFWApplication.getLfwApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started straight after setup; only idling the main looper for two seconds of
        // its clock runs the delayed start.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RadioGroup tabs = main.findViewById(R.id.activity_main_rg);
        // Fragment class expected for each tab index, 0 to 4, in the order of the tab group's
        // children.
        Class<?>[] expected = {MainFragment.class, KindWorkerFragment.class, OrderFragment.class,
                StudioZXFragment.class, MineFragment.class};
        for (int i = 0; i < expected.length; i++) {
            tabs.getChildAt(i).performClick();
            settle();
            Fragment shown = null;
            // Only fragments placed in the content container and not hidden count; an assertion
            // fires if a second one is found after the first.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.activity_main_content && !f.isHidden()) {
                    assertEquals(null, shown);
                    shown = f;
                }
            }
            assertEquals(expected[i], shown.getClass());
            // isShown also requires every ancestor to be visible, so a fragment inside a hidden
            // parent fails here.
            assertTrue(shown.getView().isShown());
        }
    }
}
