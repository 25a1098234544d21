package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Job 5: a logged-in worker with open orders of his kind in the city hears a notice on home and mine. */
public class OrderVoiceTest extends AppTestBase {

    /** Lets the speech engine report ready, then returns what it was told to say. */
    private static String spoken(TextToSpeech tts) {
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private static void openMine(MainActivity main) throws Exception {
        ((RadioGroup) main.findViewById(R.id.activity_main_rg)).getChildAt(4).performClick();
        waitFor(() -> ((ListView) main.findViewById(R.id.fragment_mine_order_lv)).getAdapter() != null);
    }

    @Test
    public void workerWithOpenOrdersHearsNoticeOnHomeAndMine() throws Exception {
        loginAs("13900000001"); // 张师傅, 木工, 南京: three open 木工 orders in 南京
        MainActivity main = openMain();
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech home = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("你有新的订单了", spoken(home));

        openMine(main);
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != home);
        assertEquals("你有新的订单了", spoken(ShadowTextToSpeech.getLastTextToSpeechInstance()));
    }

    @Test
    public void workerWithoutOpenOrdersHearsNothing() throws Exception {
        loginAs("13900000004"); // 赵师傅, 瓦工, 南京: no open 瓦工 orders
        MainActivity main = openMain();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.view_my_item_gridview)).getAdapter() != null); // homeData answered
        openMine(main);
        settle();
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
