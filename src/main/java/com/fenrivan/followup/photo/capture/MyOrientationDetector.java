package com.fenrivan.followup.photo.capture;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 手机方向（0-359 度），拍照时据此旋转照片
 */
public class MyOrientationDetector extends OrientationEventListener {
    private int orientation;

    public MyOrientationDetector(Context context) {
        super(context);
        enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            this.orientation = orientation;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
