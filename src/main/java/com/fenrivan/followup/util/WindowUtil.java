package com.fenrivan.followup.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口工具: dims the screen behind a popup and brightens it again.
 */
public class WindowUtil {

    /**
     * 背景透明度从 from 渐变到 to (0.0-1.0)
     */
    public static void setBackgroundAlpha(final Activity activity, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
}
