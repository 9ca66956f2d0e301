package com.fenrivan.followup.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * SharedPreferences 存取; clear() empties the session's file, the *NoClear values (drafts) live in
 * a second file that clear() leaves alone.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static final String FILE_NO_CLEAR = "share_data_no_clear";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences keep(Context context) {
        return context.getSharedPreferences(FILE_NO_CLEAR, Context.MODE_PRIVATE);
    }

    /**
     * @param value a Boolean; anything else is kept as its toString
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static void putList(Context context, List<String> list, String key) {
        sp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * the list stored under key, empty when there is none
     */
    public static List<String> getList(Context context, String key) {
        List<String> list = new Gson().fromJson(sp(context).getString(key, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        return list;
    }

    public static void putNoClear(Context context, String key, String value) {
        keep(context).edit().putString(key, value).apply();
    }

    public static String getStringNoClear(Context context, String key, String defValue) {
        return keep(context).getString(key, defValue);
    }

    public static void removeNoClear(Context context, String key) {
        keep(context).edit().remove(key).apply();
    }
}
