/*
 * Stand-in for yhao's FloatWindow IFloatWindow (not served here): a view floating over other apps
 * in its own window (this needs the overlay permission; without it the window stays hidden).
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class IFloatWindow {
    private final WindowManager windowManager;
    private final View view;
    private boolean added;

    IFloatWindow(Context context, View view) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
    }

    public void show() {
        if (!added) {
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            try {
                windowManager.addView(view, params);
                added = true;
            } catch (RuntimeException e) {
                Log.w("FloatWindow", "cannot show the floating window", e);
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return added && view.getVisibility() == View.VISIBLE;
    }

    void remove() {
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }
}
