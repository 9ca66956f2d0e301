package com.fenrivan.followup.util;

import android.content.Context;

/**
 * 状态栏
 */
public class StatusUtils {

    /**
     * 状态栏高度（px），系统没有给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
