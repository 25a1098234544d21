/*
 * Robolectric check of the worker's own-orders screen against the stub backend. It first edits
 * order 4 in the backend's shared state, giving it a customer name and phone, then logs in as a
 * worker and opens MyOrderActivity. The finished tab is checked by default and lists one order.
 * Switching to the accepted tab lists the other order. That row's 查看 button opens a dialog naming
 * the customer, trade and phone, and the dialog's second button starts a dial intent. Switching
 * back to finished shows the first list again.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backendstub.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.MyOrderActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a worker's accepted and finished orders, and calling the customer. */
public class MyOrderTest extends AppTestBase {

    /**
     * Each row is inflated fresh with a null convertView, so the text comes from the adapter's
     * data rather than from views on screen; rows are read in adapter order, and a count of 0
     * gives an empty list.
     */
    private static List<String> times(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.adapter_order_item_time)).getText().toString());
        }
        return out;
    }

    @Test
    public void finishedFirstThenAcceptedAndCallCustomer() throws Exception {
        for (JsonElement e : BackendServer.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // The backend objects are edited in place before login and before the activity is
            // built, so the later list and dialog requests see the added name and phone.
            if ("4".equals(o.get("id").getAsString())) {      // the accepted order gets its own customer
                o.addProperty("cusname", "周女士");
                o.addProperty("tel", "13911112222");
            }
        }
        loginAs("13900000001");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        ListView lv = a.findViewById(R.id.activity_my_order_lv);
        // The adapter is set only after the asynchronous load answers; calling times before then
        // would dereference a null adapter.
        waitFor(() -> lv.getAdapter() != null);
        RadioButton accepted = a.findViewById(R.id.activity_my_order_left);
        RadioButton finished = a.findViewById(R.id.activity_my_order_right);
        // Finished is the default tab, and its only row is the order with time 2024-05-10 09:00.
        assertTrue(finished.isChecked());
        assertEquals(Arrays.asList("服务时间：2024-05-10 09:00"), times(lv));

        accepted.performClick();
        assertEquals(Arrays.asList("服务时间：2024-05-20 09:00"), times(lv));
        // Row 0 of the accepted list is the order edited above, as the name and phone asserted
        // from its dialog show.
        View row = lv.getAdapter().getView(0, null, lv);
        lookButton(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String content = ((TextView) d.findViewById(R.id.dialog_content_tv)).getText().toString();
        for (String s : new String[]{"周女士", "木工", "13911112222"}) {
            assertTrue(content, content.contains(s));
        }
        // getNextStartedActivity removes the intent it returns, so the dial intent can be read
        // only once.
        d.findViewById(R.id.dialog_two).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());

        finished.performClick();
        assertEquals(Arrays.asList("服务时间：2024-05-10 09:00"), times(lv));
    }

    /**
     * Asserting the 查看 label makes the test fail on the label if the row's button is not the look
     * button.
     */
    private static TextView lookButton(View row) {
        TextView b = row.findViewById(R.id.adapter_order_item_btn);
        assertEquals("查看", b.getText().toString());
        return b;
    }
}
