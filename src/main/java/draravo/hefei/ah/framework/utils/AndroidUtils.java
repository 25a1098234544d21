/*
 * Device helpers: reading the app's first signing certificate as an object or a string, and
 * checking whether the device lacks a connected network.
 */
package draravo.hefei.ah.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

    /**
     * 应用的签名，取不到时为null
     */
    public static Signature getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A missing or empty signature array yields null instead of an index error.
            return signatures != null && signatures.length > 0 ? signatures[0] : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSignatureString(Signature signature) {
        // A null signature becomes an empty string, so the result of getSignature can be passed in
        // directly.
        return signature != null ? signature.toCharsString() : "";
    }

    /**
     * 网络是否断开
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // True means no network: either there is no active network or it is not connected.
        return info == null || !info.isConnected();
    }
}
