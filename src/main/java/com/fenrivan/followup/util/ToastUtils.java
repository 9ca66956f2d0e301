package com.fenrivan.followup.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
