package com.fenrivan.followup.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分隔线: 每项下方画一条线，最后一项除外；默认 1px 浅灰
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;

    public DividerItemDecoration() {
        this(new ColorDrawable(0xFFE5E5E5));
    }

    protected DividerItemDecoration(Drawable divider) {
        this.divider = divider;
        this.size = Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            divider.draw(c);
        }
    }
}
