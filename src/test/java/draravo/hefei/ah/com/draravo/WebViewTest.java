/*
 * Opens the web page screen with a URL and a title and checks what it does with them. It checks
 * the loaded URL and the title bar text, then which links its WebViewClient sends out as intents
 * and which it lets the WebView load. It also checks that a JavaScript alert shows as a dialog and
 * that the JsResult is confirmed.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the web page screen loads its URL under its title, sends tel:, pay and map links out and shows JS alerts. */
public class WebViewTest extends AppTestBase {

    private static final String PAGE = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/banner1&OS=app";

    @Test
    public void loadsPageSendsLinksOutAndShowsAlerts() throws Exception {
        // The screen gets everything from these two extras: URL is what the WebView loads, and
        // TITLE goes into the title bar.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", PAGE).putExtra("TITLE", "装修季");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.activity_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("装修季", ((TextView) page.findViewById(R.id.base_title_bar_mid)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each row is a link and the intent action it must be sent out with: the tel: link to
        // dial, the pay and map links to view.
        String[][] outside = {
                {"tel:13900000001", Intent.ACTION_DIAL},
                {"weixin://wap/pay?prepayid=wx2024&package=1", Intent.ACTION_VIEW},
                {"http://api.map.baidu.com/direction?origin=32.06,118.79&destination=32.065,118.793&mode=driving", Intent.ACTION_VIEW}};
        for (String[] link : outside) {
            // True means the WebView does not load the link itself. The matching intent must have
            // been started with the link as its data.
            assertTrue(link[0], client.shouldOverrideUrlLoading(web, link[0]));
            Intent sent = shadowOf(page).getNextStartedActivity();
            assertEquals(link[1], sent.getAction());
            assertEquals(link[0], sent.getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the pay link
        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // client must still claim the pay link and show the not-installed toast instead of
        // failing.
        assertTrue(client.shouldOverrideUrlLoading(web, outside[1][0]));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // An ordinary http link on the same host returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/banner2"));
        // Neither the failed pay link nor the ordinary link may leave a started activity behind.
        assertNull(shadowOf(page).getNextStartedActivity());

        boolean[] confirmed = {false};
        // The receiver records whether the app confirmed or cancelled the alert's result.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "预约成功", result));
        settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("预约成功", shadowOf(alert).getMessage().toString());
        // The result must already be confirmed while the dialog shows, without any tap on its
        // button.
        assertTrue(confirmed[0]);
    }
}
