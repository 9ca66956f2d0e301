/*
 * Plain stand-in for UMeng share 6.0.x's Log (not served here, and no share service can be had):
 * debug logging.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
