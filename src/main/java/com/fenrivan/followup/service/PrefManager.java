package com.fenrivan.followup.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录的用户名和密码
 */
public class PrefManager {
    private static final String FILE_NAME = "login_info";
    private static final String USERNAME = "username";
    private static final String PWD = "pwd";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUsername(Context context, String username) {
        sp(context).edit().putString(USERNAME, username).apply();
    }

    public static void savePwd(Context context, String pwd) {
        sp(context).edit().putString(PWD, pwd).apply();
    }

    public static String getUsername(Context context) {
        return sp(context).getString(USERNAME, "");
    }

    public static String getPwd(Context context) {
        return sp(context).getString(PWD, "");
    }

    /**
     * 退出登录时清除保存的用户名和密码
     */
    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
