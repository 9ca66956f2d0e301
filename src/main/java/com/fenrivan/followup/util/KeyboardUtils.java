package com.fenrivan.followup.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.fenrivan.followup.R;

/**
 * 软键盘工具: show or hide the soft keyboard and hear when its height changes.
 */
public class KeyboardUtils {

    /**
     * 软键盘高度变化监听, 0 为已收起
     */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 当前有焦点的输入框, else the window itself
     */
    private static View focusOf(Activity activity) {
        View view = activity.getCurrentFocus();
        return view != null ? view : activity.getWindow().getDecorView();
    }

    public static void showSoftInput(Activity activity) {
        showSoftInput(focusOf(activity), activity);
    }

    public static void showSoftInput(View view, Context context) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(focusOf(activity), activity);
    }

    public static void hideSoftInput(View view, Context context) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 注册软键盘高度变化监听 (one per activity; a new one replaces the old)
     */
    public static void registerSoftInputChangedListener(Activity activity, final OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(activity);
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;
            // 键盘收起时被遮挡的高度 (navigation bar), the smallest one seen
            private int baseline = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int covered = Math.max(0, content.getRootView().getHeight() - visible.bottom);
                if (baseline < 0 || covered < baseline) {
                    baseline = covered;
                }
                int height = covered - baseline;
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        content.setTag(R.id.tag_soft_input_listener, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Object old = content.getTag(R.id.tag_soft_input_listener);
        if (old instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) old);
            content.setTag(R.id.tag_soft_input_listener, null);
        }
    }
}
