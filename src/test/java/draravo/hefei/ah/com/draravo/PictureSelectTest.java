/*
 * Exercises PictureSelectActivity against a fake picture store. Before each test three real empty
 * files are created and their paths are put in a ContentProvider registered under the media
 * authority, which the picker queries. Taps on the grid check pictures up to the limit passed as
 * the "limit" extra; an over-limit tap shows a toast and leaves that picture unchecked. The
 * confirm button finishes with RESULT_OK and a "photos" extra of the chosen paths, and backing out
 * finishes with RESULT_CANCELED and no result intent.
 */
package draravo.hefei.ah.com.draravo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;

import draravo.hefei.ah.com.draravo.activity.PictureSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: picking device pictures up to a limit, returned as "photos". */
public class PictureSelectTest extends AppTestBase {

    /** The device's picture store: the DATA column of each picture. */
    public static class Media extends ContentProvider {
        List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and sort order are all ignored, so every path comes
            // back in insertion order as a single DATA column.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        // Unused by the picker.
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * TemporaryFolder makes real files that are removed after each test, so the paths handed to
     * the picker exist.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final List<String> files = new ArrayList<>();

    @Before
    public void pictures() throws Exception {
        // The read permission is granted before any picker is opened, so the picker's access to
        // the store is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under the authority "media", the authority of MediaStore content URIs, so the
        // picker's image queries reach this provider.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        for (String n : new String[]{"a.jpg", "b.jpg", "c.jpg"}) media.paths.add(dir.newFile(n).getAbsolutePath());
        // Keeps the paths so the result can be compared by index: 0 is a.jpg, 1 is b.jpg, 2 is
        // c.jpg.
        files.addAll(media.paths);
    }

    private static PictureSelectActivity open(int limit) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity.class).putExtra("limit", limit);
        return Robolectric.buildActivity(PictureSelectActivity.class, i).setup().get();
    }

    private static List<Boolean> checked(GridView grid) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((CheckBox) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.adapter_picture_select_item_cb)).isChecked());
        }
        return out;
    }

    private static void tap(GridView grid, int i) {
        // performItemClick runs the grid's item listener with a freshly inflated row, passing i as
        // both position and id, as a user tap would.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void picksUpToLimitAndReturnsPhotos() throws Exception {
        // With a limit of 2: picks 0 and 1, then 2 is refused with the toast; unpicking 0 frees a
        // slot, so 2 is then accepted, leaving false, true, true.
        PictureSelectActivity picker = open(2);
        GridView grid = picker.findViewById(R.id.activity_picture_select_gv);
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(true, true, false), checked(grid));
        tap(grid, 0);
        tap(grid, 2);
        assertEquals(asList(false, true, true), checked(grid));

        picker.findViewById(R.id.activity_picture_select_btn).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The expected order is b then c, which is both grid order and pick order, so this
        // assertion does not tell the two apart.
        assertEquals(asList(files.get(1), files.get(2)),
                shadowOf(picker).getResultIntent().getSerializableExtra("photos"));
    }

    @Test
    public void backingOutReturnsNoData() throws Exception {
        // A pick is made before backing out, to show that a selection is still not returned when
        // the user leaves via the title bar's back.
        PictureSelectActivity picker = open(1);
        tap(picker.findViewById(R.id.activity_picture_select_gv), 0);
        picker.findViewById(R.id.title_back_lin).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
