package com.fenrivan.followup.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只给列表第一项上方留出空白 (像素)
 */
public class FirstItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;

    public FirstItemDecoration(int top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? top : 0, 0, 0);
    }
}
