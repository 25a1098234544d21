/*
 * Two small helpers: one opens the phone dialer with a number filled in, the other turns a bitmap
 * into Base64 text after JPEG compression.
 */
package draravo.hefei.ah.com.draravo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AndroidUtils {

    /**
     * 拨号
     */
    public static void telPhone(Activity activity, String tel) {
        // ACTION_DIAL only opens the dialer with the number; the user still has to place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * 图片压缩后转为Base64
     */
    public static String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any alpha channel and loses some detail in exchange for a
        // smaller payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
