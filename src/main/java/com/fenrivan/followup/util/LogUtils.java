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
}
