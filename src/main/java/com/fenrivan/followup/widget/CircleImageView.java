package com.fenrivan.followup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: an ImageView whose picture is cut to the largest circle that fits the view (the unread
 * dots of the message tabs).
 */
public class CircleImageView extends ImageView {
    private final Path mCircle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCircle.reset();
        mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
