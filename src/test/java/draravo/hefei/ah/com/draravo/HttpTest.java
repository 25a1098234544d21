/*
 * Checks that HttpUtils.post hands an HTML reply that cannot be read as a result to the fail
 * method of both callback kinds, the plain HttpCallBack and the typed HttpCallBackData. Both kinds
 * must get the same fallback message, 请稍后再试. A bare failure with an empty message must still reach
 * fail, with code 0.
 */
package draravo.hefei.ah.com.draravo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import draravo.hefei.ah.com.draravo.model.UserInfo;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The request layer every job rests on: an answer that is no success reaches the caller's fail. */
public class HttpTest extends AppTestBase {

    @Test
    public void unreadableAnswersAndBareErrorsReachFail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The page answers with HTML rather than JSON, so neither callback can parse it and both
        // must end in fail.
        String page = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/banner1"; // HTML, not JSON
        List<String> failed = new ArrayList<>();
        HttpUtils.post(app, page, null, new HttpCallBack() {
            public void success(String data) { failed.add("success"); }
            public void fail(String msg) { failed.add("text " + msg); }
        });
        HttpCallBackData<UserInfo> data = new HttpCallBackData<UserInfo>(UserInfo.class) {
            public void success(UserInfo user) { failed.add("success"); }
            public void fail(int code, String msg) { failed.add("data " + code + " " + msg); }
        };
        HttpUtils.post(app, page, null, data);
        // The two posts finish on their own, so the test waits for two entries. Their order is not
        // fixed, which is why the list is sorted before the comparison.
        waitFor(() -> failed.size() == 2);
        failed.sort(null);
        assertEquals(asList("data 0 请稍后再试", "text 请稍后再试"), failed);

        failed.clear();
        // The (boolean, String) overload, given an empty message, reaches fail(int, String) with
        // code 0 and the empty text as it is, not the fallback message.
        data.fail(false, "");  // an error code with no message
        assertEquals(asList("data 0 "), failed);
    }
}
