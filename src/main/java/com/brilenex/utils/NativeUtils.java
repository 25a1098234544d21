/*
 * Declares the native initApp entry point alongside Java helpers: Log sends text to the debug log
 * under the NativeUtils tag, and exitApp logs an error and ends the process with status 0.
 */
package com.brilenex.utils;

import android.content.Context;

import draravo.hefei.ah.framework.log.Logs;

public class NativeUtils {
    private static NativeUtils nativeUtils;

    private static final String TAG = "NativeUtils";

    private static boolean isInit = false;

    public native void initApp(Context context,String relactivity);

    public static void exitApp(){
        Logs.e(TAG,"error sign");
        System.exit(0);
    }

    public void Log(String main){
        Logs.d(TAG,main);
    }

    /**
     * Builds and returns a new instance on each call, replacing the stored field; isInit only ever
     * moves from false to true.
     */
    public static NativeUtils getInstance(){
        if(!isInit)
            isInit = !isInit;

        nativeUtils = new NativeUtils();
        return nativeUtils;
    }

}
