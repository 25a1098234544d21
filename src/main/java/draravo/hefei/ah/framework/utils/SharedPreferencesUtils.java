/*
 * Wraps one private SharedPreferences file behind static getters and putters. init must run once
 * with a Context before any other call; until then the static field is null, and every access
 * throws a NullPointerException.
 */
package draravo.hefei.ah.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences，使用前先init
 */
public class SharedPreferencesUtils {
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("lfw_config", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; a read right after it already sees the new value
        // in memory.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key returns "".
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }
}
