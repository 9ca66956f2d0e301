/*
 * Plain stand-in for iLiveSDK's GLView (not served here, and no video or IM service can be had): a
 * video slot's visibility, tag and touch listener (nothing is rendered).
 */
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;
import android.view.View;

public class GLView {
    private int visibility = View.VISIBLE;
    private Object tag;
    private OnTouchListener onTouchListener;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }
}
