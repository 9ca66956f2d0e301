package com.fenrivan.followup.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogMe {
    private static final String TAG = "LogMe";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
