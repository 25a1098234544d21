/*
 * Covers the rating screen for worker 1 and how the server's stored star feeds back into the 我的
 * tab. The first test walks the screen's checks and flow: stars alone are refused, the picture
 * picker is asked for at most two photos, two real JPEG files come back as its result, and a
 * submit stores the rating with both images uploaded. The second test watches the mine tab's
 * nearby-worker list and rating count, posts a one-star rating, and waits for both to refresh.
 * Helpers from MineTest and HomeTest read server rows, type text and read star images.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backendstub.BackendServer;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.EvaluateActivity;
import draravo.hefei.ah.com.draravo.activity.PictureSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 13: rating a worker with stars, text and two pictures; the server's star rule. */
public class EvaluateTest extends AppTestBase {

    @Test
    public void rateWorkerWithStarsTextAndPictures() throws Exception {
        loginAs("13800000001");
        EvaluateActivity rate = open();
        // Three stars with no text, so the submit is refused with a prompt to write the review.
        rate.findViewById(R.id.view_start_three).performClick();
        rate.findViewById(R.id.activity_evaluate_btn).performClick();
        waitForToast("请填写评价");

        MineTest.type(rate, R.id.activity_evaluate_ed, "做工细致");
        rate.findViewById(R.id.activity_evaluate_add_img).performClick();
        Intent pick = shadowOf(rate).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), MineTest.name(pick));
        // The picker is asked for a limit of 2, which matches the two image slots on the screen.
        assertEquals(2, pick.getIntExtra("limit", 0));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(jpeg("a.jpg", Color.RED));
        photos.add(jpeg("b.jpg", Color.BLUE));
        // Returning RESULT_OK with two paths fills both slots and hides the add button, since no
        // third picture fits.
        shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        assertTrue(rate.findViewById(R.id.activity_evaluate_one).isShown());
        assertTrue(rate.findViewById(R.id.activity_evaluate_two).isShown());
        assertFalse(rate.findViewById(R.id.activity_evaluate_add_img).isShown());

        rate.findViewById(R.id.activity_evaluate_btn).performClick();
        waitForToast("发布成功");
        // A successful post closes the screen.
        assertTrue(rate.isFinishing());
        JsonObject r = MineTest.row("ratings", "content", "做工细致");
        assertEquals("11", r.get("userid").getAsString());
        // bememberid is the rated worker's id from the id extra, and star keeps the three chosen
        // before the text was typed.
        assertEquals("1", r.get("bememberid").getAsString());
        assertEquals(3, r.get("star").getAsInt());
        assertEquals("做工细致", r.get("content").getAsString());
        for (String k : new String[]{"img1", "img2"}) {
            // Image fields hold /uploads/ paths; stripping that prefix gives the key into the
            // server's map of base64 images.
            String name = r.get(k).getAsString().replace("/uploads/", "");
            byte[] img = Base64.getDecoder().decode(BackendServer.state().getAsJsonObject("images").get(name).getAsString());
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes are a real
            // compressed picture.
            assertTrue(img[0] == (byte) 0xFF && img[1] == (byte) 0xD8); // JPEG
        }
    }

    /** Server rule: the new star is the rounded average of the seeded star and all ratings; 我的 shows it at once. */
    @Test
    public void workerStarFollowsAverageOfRatings() throws Exception {
        loginAs("13800000001");
        View mine = MineTest.mine(openMain()).getView();
        ListView near = mine.findViewById(R.id.user_mine_looking);
        TextView rated = mine.findViewById(R.id.mine_fragment_evaluate_count);
        // Waiting for an adapter and a count of 1, the single earlier rating, ensures the tab has
        // loaded before stars are read.
        waitFor(() -> near.getAdapter() != null && "1".contentEquals(rated.getText()));
        // The seeded worker starts at five stars.
        assertEquals(R.mipmap.five_start, (int) HomeTest.stars(near, R.id.adapter_mine_kind_worker_item_start).get(0));
        EvaluateActivity rate = open();
        rate.findViewById(R.id.view_start_one).performClick();
        MineTest.type(rate, R.id.activity_evaluate_ed, "迟到了");
        rate.findViewById(R.id.activity_evaluate_btn).performClick();
        waitForToast("发布成功");
        // seeded 5, earlier rating 5, this one 1: round(11 / 3) = 4
        assertEquals(4, MineTest.row("users", "userid", "1").get("star").getAsInt());
        // The tab updates without being reopened: the count becomes 2 and the star image drops to
        // four.
        waitFor(() -> "2".contentEquals(rated.getText())
                && HomeTest.stars(near, R.id.adapter_mine_kind_worker_item_start).get(0) == R.mipmap.four_start);
    }

    /**
     * The id and name extras pick the worker; id 1 is the one whose rows the tests check.
     */
    private static EvaluateActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("id", "1").putExtra("name", "张师傅");
        return Robolectric.buildActivity(EvaluateActivity.class, i).setup().get();
    }

    /**
     * Writes a 40 by 30 solid-color JPEG into the app's cache dir and returns its path, giving the
     * upload real image bytes; the two colors keep the two files distinct.
     */
    private static String jpeg(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // compress returns false when encoding fails, so a bad file fails the test here rather
            // than later at upload.
            assertTrue(b.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        return f.getAbsolutePath();
    }
}
