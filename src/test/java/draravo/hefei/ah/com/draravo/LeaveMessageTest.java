/*
 * Walks the message-board posting flow, starting from the studio page's LYFragment.
 * LeaveMessageActivity refuses an empty text, takes pictures from PictureSelectActivity, posts
 * text and images to BackendServer and then finishes; the board then lists the new post first.
 * jpeg writes real image files into a temporary folder, pick answers the picker with those paths,
 * and assertImage reads back what the server stored to check each picture's size. The test relies
 * on the server starting with three posts and on user 13800000001 having id 11.
 */
package draravo.hefei.ah.com.draravo;

import static draravo.hefei.ah.com.draravo.StudioTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backendstub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import draravo.hefei.ah.com.draravo.activity.LeaveMessageActivity;
import draravo.hefei.ah.com.draravo.activity.PictureSelectActivity;
import draravo.hefei.ah.com.draravo.fragment.LYFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 10: leaving a message with up to two pictures. */
public class LeaveMessageTest extends AppTestBase {

    /**
     * A fresh folder for each test, removed afterwards, holding the generated JPEG files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A real JPEG file of the given size. */
    private String jpeg(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The colour depends on the size, so files of different sizes also differ in content.
        b.eraseColor(Color.rgb(200, 60 + w, 30 + h));
        // The file is named WxH.jpg, and assertImage later finds the stored upload under this bare
        // name.
        File f = dir.newFile(w + "x" + h + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Taps the add-picture button and answers the picker with the given files. */
    private static Intent pick(LeaveMessageActivity a, String... paths) {
        a.findViewById(R.id.activity_leave_message_add_img).performClick();
        // The add button must have launched the picker for a result. That request is answered with
        // RESULT_OK and a "photos" string-list extra holding the given paths.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        Intent data = new Intent().putExtra("photos", new ArrayList<>(asList(paths)));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    /** Visibility of the first picture, the second and the add button. */
    private static List<Integer> shown(Activity a) {
        // Returns the visibility constants in a fixed order: first picture, second picture, add
        // button.
        return asList(a.findViewById(R.id.activity_leave_message_one).getVisibility(),
                a.findViewById(R.id.activity_leave_message_two).getVisibility(),
                a.findViewById(R.id.activity_leave_message_add_img).getVisibility());
    }

    private static void assertImage(String path, int w, int h) {
        byte[] bytes;
        synchronized (BackendServer.class) {
            // The server keys stored images by bare file name, so everything up to the last slash
            // is cut off.
            String name = path.substring(path.lastIndexOf('/') + 1);
            // The stored image is held as Base64 text. It is fetched under the BackendServer class
            // lock, like every other server-state read in this file.
            bytes = Base64.getDecoder().decode(BackendServer.state().getAsJsonObject("images").get(name).getAsString());
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read, which fills outWidth and outHeight
        // without decoding pixels; the first upload should give 40x30.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        assertEquals(w + "x" + h, o.outWidth + "x" + o.outHeight);
    }

    @Test
    public void messageWithTwoPicturesReachesServerAndBoard() throws Exception {
        loginAs("13800000001");
        MainActivity main = openMain();
        LYFragment ly = (LYFragment) studioPage(main, LYFragment.class);
        ListView board = list(ly);
        ly.getView().findViewById(R.id.fragment_ly_leave_message).performClick();
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Sending with an empty text must be refused with a toast, before any picture is picked.
        leave.findViewById(R.id.activity_leave_message_btn).performClick();
        assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());

        Intent picker = pick(leave, jpeg(40, 30), jpeg(30, 40));
        // The picker is asked for at most two pictures. Two are returned, so both previews show
        // and the add button goes away.
        assertEquals(2, picker.getIntExtra("limit", 0));
        assertEquals(asList(View.VISIBLE, View.VISIBLE, View.GONE), shown(leave));

        ((EditText) leave.findViewById(R.id.activity_leave_message_ed)).setText("厨房装好了，大家看看");
        leave.findViewById(R.id.activity_leave_message_btn).performClick();
        waitForToast("发布成功");
        assertTrue(leave.isFinishing());

        JsonObject post;
        synchronized (BackendServer.class) {
            JsonArray posts = BackendServer.state().getAsJsonArray("posts");
            // Three posts exist beforehand, so the new one is appended as the fourth, at index 3.
            assertEquals(4, posts.size());
            post = posts.get(3).getAsJsonObject();
        }
        assertEquals("厨房装好了，大家看看", post.get("content").getAsString());
        // userid 11 is the account of 13800000001, logged in at the start.
        assertEquals("11", post.get("userid").getAsString());
        assertImage(post.get("img1").getAsString(), 40, 30);
        assertImage(post.get("img2").getAsString(), 30, 40);

        // The board reloads to four posts and shows the newest one first.
        waitFor(() -> board.getAdapter().getCount() == 4);
        assertEquals("厨房装好了，大家看看", column(board, R.id.adapter_ly_content).get(0));
    }
}
