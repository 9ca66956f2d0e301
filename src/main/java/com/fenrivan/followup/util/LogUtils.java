package com.fenrivan.followup.util;

import android.util.Log;

/**
 * 日志工具, under one tag
 */
public class LogUtils {
    private static final String TAG = "followup";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
