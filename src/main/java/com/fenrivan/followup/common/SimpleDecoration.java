package com.fenrivan.followup.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DensityUtils;

/**
 * 列表分隔: a band of the given height in dp under every item, in the list background colour.
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public SimpleDecoration(Context context, int heightDp) {
        height = DensityUtils.dp2px(context, heightDp);
        paint.setColor(ContextCompat.getColor(context, R.color.list_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
