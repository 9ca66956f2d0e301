package com.fenrivan.followup.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线: 每项之后画一条线 (纵向列表在下方，横向列表在右侧)，最后一项除外；默认 1px 浅灰
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;
    private final int orientation;

    public DividerItemDecoration() {
        this(new ColorDrawable(0xFFE5E5E5), LinearLayoutManager.VERTICAL);
    }

    protected DividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
        int intrinsic = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        this.size = Math.max(intrinsic, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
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
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
