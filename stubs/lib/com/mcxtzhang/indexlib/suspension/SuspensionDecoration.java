/*
 * Stand-in for SuspensionIndexBar's SuspensionDecoration (not served here): draws a group title
 * (the item's tag) above the first row of each group, and keeps the current group's title pinned
 * at the top of the list, pushed up by the next one.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPadding;
    private List<? extends ISuspensionInterface> datas;
    private int headerViewCount;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.datas = datas == null ? new ArrayList<ISuspensionInterface>() : datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textPadding = (int) (10 * density);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        return this;
    }

    /** 列表头部的行数：它们不属于任何分组 */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    private String tagAt(int index) {
        if (index < 0 || index >= datas.size() || !datas.get(index).isShowSuspension()) {
            return null;
        }
        String tag = datas.get(index).getSuspensionTag();
        return tag == null || tag.isEmpty() ? null : tag;
    }

    /** 该行是否开始一个新的分组 */
    private boolean startsGroup(int index) {
        String tag = tagAt(index);
        return tag != null && (index == 0 || !tag.equals(datas.get(index - 1).getSuspensionTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view) - headerViewCount;
        outRect.set(0, startsGroup(index) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child) - headerViewCount;
            if (startsGroup(index)) {
                drawTitle(c, parent, tagAt(index), child.getTop() - titleHeight);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int index = parent.getChildAdapterPosition(first) - headerViewCount;
        String tag = tagAt(index);
        if (tag == null) {
            return;
        }
        int top = 0;
        if (startsGroup(index + 1) && first.getBottom() < titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, tag, top);
    }

    private void drawTitle(Canvas c, RecyclerView parent, String tag, int top) {
        paint.setColor(Color.parseColor("#FFDFDFDF"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(Color.parseColor("#FF666666"));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = top + (titleHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(tag, parent.getPaddingLeft() + textPadding, baseline, paint);
    }
}
