package com.fenrivan.followup.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的 SharedPreferences 存取（与会话无关，退出登录时不清除），如桌面角标数
 */
public class PrefUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
