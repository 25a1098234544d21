/*
 * Checks the main screen's studio tab: its two tab labels and article list, the article click that
 * opens the web page screen, the message board's order and like counts, the login gate before
 * leaving a message, and that the board still appears after the activity is recreated. studioPage
 * clicks the fourth button of the bottom radio group and finds the wanted page fragment among the
 * child fragments of the shown studio fragment. list then waits for that page's list adapter.
 * serverStar reads the backend's post state so the like test can check that a like reached the
 * server.
 */
package draravo.hefei.ah.com.draravo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import backendstub.BackendServer;
import com.google.gson.JsonElement;
import draravo.hefei.ah.com.draravo.activity.*;
import draravo.hefei.ah.com.draravo.fragment.KnowledgeFragment;
import draravo.hefei.ah.com.draravo.fragment.LYFragment;
import draravo.hefei.ah.com.draravo.fragment.StudioZXFragment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 9: the studio tab's articles and message board. */
public class StudioTest extends AppTestBase {

    /** Opens the studio tab and returns the page fragment of the given class in the shown studio. */
    static Fragment studioPage(MainActivity main, Class<?> page) throws Exception {
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(3).performClick();
        settle();
        for (Fragment studio : main.getSupportFragmentManager().getFragments()) {
            // A hidden StudioZXFragment is skipped, so the page returned always belongs to the
            // studio currently shown.
            if (!(studio instanceof StudioZXFragment) || studio.isHidden()) continue;
            for (Fragment f : studio.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) return f;
            }
        }
        // Reaching here means no shown studio holds a fragment of that class, and the
        // AssertionError fails the calling test.
        throw new AssertionError(page + " not added");
    }

    /**
     * Both pages use the same list id, fragment_ly_knowledge_lv, so this one helper serves
     * KnowledgeFragment and LYFragment. The list is returned only once its adapter is set, so
     * callers can read rows right away.
     */
    static ListView list(Fragment page) throws Exception {
        ListView list = page.getView().findViewById(R.id.fragment_ly_knowledge_lv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Returns the star of the first post whose guestid matches, or null when none matches. It
     * holds the BackendServer class monitor while walking the posts array.
     */
    private static String serverStar(String guestid) {
        synchronized (BackendServer.class) {
            for (JsonElement p : BackendServer.state().getAsJsonArray("posts")) {
                if (guestid.equals(p.getAsJsonObject().get("guestid").getAsString())) {
                    return p.getAsJsonObject().get("star").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void articleOpensInWebView() throws Exception {
        MainActivity main = openMain();
        ListView articles = list(studioPage(main, KnowledgeFragment.class));
        TabLayout tabs = main.findViewById(R.id.fragment_studio_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("装修知识", tabs.getTabAt(0).getText().toString());
        assertEquals("留言板", tabs.getTabAt(1).getText().toString());
        assertEquals(asList("装修前要做哪些准备", "水电改造注意事项", "如何挑选木地板"),
                column(articles, R.id.adapter_zx_knowledge_title));

        // Position 1 is the second article. The started intent must point at id=2 and carry that
        // row's title.
        articles.performItemClick(articles.getAdapter().getView(1, null, articles), 1, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("/mobile/decknow&OS=app&id=2"));
        assertEquals("水电改造注意事项", web.getStringExtra("TITLE"));
    }

    @Test
    public void boardListsNewestFirstAndLikeCountsOnScreenAndServer() throws Exception {
        ListView board = list(studioPage(openMain(), LYFragment.class));
        assertEquals(asList("新家装好了，分享一下", "合肥哪家建材便宜？", "求推荐靠谱的木工师傅"),
                column(board, R.id.adapter_ly_content));
        // Counts are read per row in board order, so the post on row 1 starts with 1 like.
        assertEquals(asList("5", "1", "3"), column(board, R.id.adapter_ly_zan_count));

        // The on-screen count is checked straight after the click, with no wait, so the adapter
        // must update it itself. Only the server side is polled afterwards.
        board.getAdapter().getView(1, null, board).findViewById(R.id.adapter_ly_zan).performClick();
        assertEquals(asList("5", "2", "3"), column(board, R.id.adapter_ly_zan_count));
        // The post on row 1 is expected to be the server post with guestid 2, whose star goes from
        // 1 to 2.
        waitFor(() -> "2".equals(serverStar("2")));
    }

    @Test
    public void leaveMessageNeedsLogin() throws Exception {
        MainActivity main = openMain();
        View leave = studioPage(main, LYFragment.class).getView().findViewById(R.id.fragment_ly_leave_message);
        leave.performClick();
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001");
        // The same view is clicked again after loginAs, so its handler must check the login state
        // at click time, not when the page was built.
        leave.performClick();
        assertEquals(LeaveMessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesStayInTheShownStudioWhenRecreated() throws Exception {
        // An ActivityController is used instead of openMain so the same activity can be recreated
        // below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        studioPage(main.get(), LYFragment.class);
        main.recreate();
        // After recreate, main.get() returns the new activity instance, and the board must be
        // found inside its shown studio.
        Fragment board = studioPage(main.get(), LYFragment.class);
        assertTrue(board.getView().findViewById(R.id.fragment_ly_leave_message) != null);
    }
}
