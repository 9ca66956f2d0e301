/*
 * Stand-in for Android-PickerView 3.x's WheelView (not served here): a wheel of items, the current
 * one in the middle between two lines; dragging turns it item by item, and when it comes to rest
 * on another item the listener is told.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.Collections;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> items = Collections.emptyList();
    private int currentItem;
    private float scrollOffset;
    private float lastY;
    private int itemAtDown;
    private boolean cyclic;
    private String label = "";
    private OnItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        scrollOffset = 0;
        invalidate();
    }

    /** true：首尾相接 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** 每项后面显示的单位 */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    private int normalize(int index) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private boolean canMove(int step) {
        int next = currentItem + step;
        return !items.isEmpty() && (cyclic || (next >= 0 && next < items.size()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FFD5D5D5"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (items.isEmpty() || (!cyclic && (index < 0 || index >= items.size()))) {
                continue;
            }
            paint.setColor(i == 0 ? Color.parseColor("#FF2A2A2A") : Color.parseColor("#FFA8A8A8"));
            float baseline = centerY + i * itemHeight - scrollOffset - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(items.get(normalize(index)) + label, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                itemAtDown = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                while (scrollOffset > itemHeight / 2 || scrollOffset < -itemHeight / 2) {
                    int step = scrollOffset > 0 ? 1 : -1;
                    if (!canMove(step)) {
                        scrollOffset = 0;
                        break;
                    }
                    currentItem = normalize(currentItem + step);
                    scrollOffset -= step * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (currentItem != itemAtDown && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
