/*
 * Debug and error logging that writes to logcat only when Config.isDebug is true; otherwise both
 * calls do nothing.
 */
package draravo.hefei.ah.framework.log;

import android.util.Log;

import draravo.hefei.ah.framework.constans.Config;

/**
 * 日志，只在调试时输出
 */
public class Logs {
    public static void d(String tag, String msg) {
        if (Config.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Config.isDebug) {
            Log.e(tag, msg);
        }
    }
}
