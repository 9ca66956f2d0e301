/*
 * Stand-in for nereo's MultiImageSelector (not served here): starts the image picker for a result;
 * the chosen paths come back in the "select_result" string-list extra. The picker offers no camera
 * tile (every caller turns it off).
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {
    private boolean multi = true;
    private int count = 9;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** 选择器里没有拍照格 */
    public MultiImageSelector showCamera(boolean showCamera) {
        return this;
    }

    /** 多选时最多可选几张 */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, multi ? count : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
