/*
 * Plain stand-in for iLiveSDK's AVVideoView (not served here, and no video or IM service can be
 * had): one empty video slot and where it lies.
 */
package com.tencent.ilivesdk.view;

import android.view.GestureDetector;

import com.tencent.av.opengl.ui.GLView;

public class AVVideoView extends GLView {
    private int left;
    private int top;
    private int width;
    private int height;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    /** 没有视频流，画面位不属于任何成员 */
    public String getIdentifier() {
        return null;
    }

    public void setPosLeft(int left) {
        this.left = left;
    }

    public void setPosTop(int top) {
        this.top = top;
    }

    public void setPosWidth(int width) {
        this.width = width;
    }

    public void setPosHeight(int height) {
        this.height = height;
    }

    public void setPaddings(int left, int top, int right, int bottom) {
    }

    public void autoLayout() {
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureListener = listener;
    }
}
