/*
 * Plain stand-in for iLiveSDK's AVRootView (not served here, and no video or IM service can be
 * had): a plain view holding nine empty video slots, which keep their positions; no video is
 * rendered, so nothing is shown, moved or swapped.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVRootView extends View {
    private final AVVideoView[] slots = new AVVideoView[9];
    private int gravity;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new AVVideoView();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    public boolean renderVideoView(boolean autoRender, String identifier, int srcType, boolean visible) {
        return false;
    }

    public boolean closeUserView(String identifier, int srcType, boolean autoLayout) {
        return false;
    }

    public boolean swapVideoView(int first, int second) {
        return false;
    }
}
