package com.fenrivan.followup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 拍摄按钮：点按拍照；录像时外圈按倒计时走满，走满或 stop() 时结束
 */
public class CaptureButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int countdownTime = 10000;
    private float progress;
    private ValueAnimator animator;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onStart();

        void onFinished();
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(int millis) {
        countdownTime = millis;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** 开始倒计时，可在任意线程调用 */
    public void start() {
        post(() -> {
            if (animator != null) {
                return;
            }
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(countdownTime);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
                if (progress >= 360) {
                    stop();
                }
            });
            if (listener != null) {
                listener.onStart();
            }
            animator.start();
        });
    }

    /** 结束倒计时并通知 */
    public void stop() {
        if (animator == null) {
            return;
        }
        ValueAnimator running = animator;
        animator = null;
        running.removeAllUpdateListeners();
        running.cancel();
        progress = 0;
        invalidate();
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(animator == null ? Color.WHITE : Color.parseColor("#FFD9534F"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - stroke * 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - stroke / 2, paint);
        if (progress > 0) {
            paint.setColor(Color.parseColor("#FF2E7DD7"));
            arc.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                    (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
            canvas.drawArc(arc, -90, progress, false, paint);
        }
    }
}
