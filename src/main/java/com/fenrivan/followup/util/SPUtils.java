package com.fenrivan.followup.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
