package com.fenrivan.followup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（聊天图片、医生头像）：图片裁成圆角矩形，圆角半径 8dp
 */
public class CustomShapeImageView extends ImageView {
    private final Path clip = new Path();

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
