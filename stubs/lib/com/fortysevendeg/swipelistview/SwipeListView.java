/*
 * Stand-in for 47deg SwipeListView (not served here), on the app's load-more list as the app's
 * callers use it: a list whose rows slide their front view
 * to the left, by the left offset, to show what lies behind it. A row's front view is the row's
 * last child. Tapping a front view
 * reports onClickFrontView (or closes the row if it is open); dismiss reports onDismiss.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fenrivan.followup.view.LoadMoreListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends LoadMoreListView {
    private static final int SWIPE_MODE_BOTH = 1;
    private static final int SWIPE_MODE_LEFT = 3;
    private static final int SWIPE_ACTION_DISMISS = 1;

    private final Set<Integer> openPositions = new HashSet<>();
    private final int touchSlop;
    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft;
    private float offsetLeft;
    private long animationTime;
    private boolean openOnLongPress;
    private SwipeListViewListener listener;

    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private View touchFront;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    /** 1：左右都可滑；3：仅向左滑；其他：不可滑 */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /** 0：左滑露出背面；1：左滑移除该行 */
    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /** 打开时前景左移的距离（像素） */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    public void openAnimate(int position) {
        openPositions.add(position);
        moveFront(position);
    }

    public void closeAnimate(int position) {
        openPositions.remove(position);
        moveFront(position);
    }

    /** 移除该行：所有行合上，由监听器的 onDismiss 删去数据；返回该行的高度（不在屏上为 0） */
    public int dismiss(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        int height = row == null ? 0 : row.getHeight();
        openPositions.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontOf(getChildAt(i));
            if (front != null) {
                front.setTranslationX(0);
            }
        }
        if (listener != null) {
            listener.onDismiss(new int[]{position});
        }
        return height;
    }

    private View frontOf(View row) {
        if (row == null) {
            return null;
        }
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return row;
    }

    private void moveFront(int position) {
        View front = frontOf(getChildAt(position - getFirstVisiblePosition()));
        if (front != null) {
            float target = openPositions.contains(position) ? -offsetLeft : 0;
            front.animate().translationX(target).setDuration(animationTime);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // 行可能被复用：按打开状态摆放前景，并接上点击
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontOf(getChildAt(i));
            if (front == null) {
                continue;
            }
            front.setTranslationX(openPositions.contains(getFirstVisiblePosition() + i) ? -offsetLeft : 0);
            if (!front.hasOnClickListeners()) {
                front.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getPositionForView(v);
                        if (openPositions.contains(position)) {
                            closeAnimate(position);
                        } else if (listener != null && position != INVALID_POSITION) {
                            listener.onClickFrontView(position);
                        }
                    }
                });
            }
            if (openOnLongPress) {
                front.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        openAnimate(getPositionForView(v));
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    float base = openPositions.contains(touchPosition) ? -offsetLeft : 0;
                    float x = Math.max(-offsetLeft, Math.min(0, base + ev.getX() - downX));
                    touchFront.setTranslationX(x);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    endSwipe(ev.getX() - downX);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
        touchFront = touchPosition == INVALID_POSITION ? null
                : frontOf(getChildAt(touchPosition - getFirstVisiblePosition()));
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (touchFront == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (openPositions.contains(touchPosition)) {
            return dx > 0;
        }
        return dx < 0 && (swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_LEFT);
    }

    private void endSwipe(float dx) {
        boolean wasOpen = openPositions.contains(touchPosition);
        // 滑过四分之一的偏移才改变开合
        boolean open = wasOpen != (Math.abs(dx) > offsetLeft / 4);
        if (!open) {
            closeAnimate(touchPosition);
        } else if (!wasOpen && swipeActionLeft == SWIPE_ACTION_DISMISS) {
            dismiss(touchPosition);
        } else {
            openAnimate(touchPosition);
        }
    }
}
