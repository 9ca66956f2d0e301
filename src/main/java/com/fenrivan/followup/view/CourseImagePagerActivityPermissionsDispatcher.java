/*
 * Saves the images of CourseImagePagerActivity only after the write-external-storage permission is
 * held. saveImageWithCheck saves at once when the permission is granted. Otherwise it parks the
 * image list in a static pending request and asks the system for the permission. The activity must
 * forward its permission result to onRequestPermissionsResult. That method replays the parked save
 * on grant, or shows the never-ask tip after a denial the system will no longer explain, and then
 * clears the slot. The parked request holds the activity only through a weak reference.
 */
package com.fenrivan.followup.view;

import android.support.v4.app.ActivityCompat;

import com.fenrivan.followup.entity.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限申请处理
 *
 */
final class CourseImagePagerActivityPermissionsDispatcher {

    /**
     * Request code that ties the system's result back to this save flow; it is the only code
     * handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_SAVEIMAGE = 0;

    private static final String[] PERMISSION_SAVEIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Single shared slot for the save waiting on the user's answer; a second request made before
     * the result arrives replaces the first.
     */
    private static GrantableRequest PENDING_SAVEIMAGE;

    private CourseImagePagerActivityPermissionsDispatcher() {
    }

    static void saveImageWithCheck(CourseImagePagerActivity target, List<ImageInfo> imageUrls) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE)) {
            target.saveImage(imageUrls);
        } else {
            // Stored before the request is sent, so that the result callback can find the image
            // list to save.
            PENDING_SAVEIMAGE = new SaveImagePermissionRequest(target, imageUrls);
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }
    }

    static void onRequestPermissionsResult(CourseImagePagerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMAGE:
                // When the target SDK is below 23 and the permission is still missing, the method
                // returns here, which also leaves the pending slot uncleared.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVEIMAGE != null) {
                        PENDING_SAVEIMAGE.grant();
                    }
                } else {
                    // The tip is shown only when the system would no longer show a rationale,
                    // which is the case once the user has chosen not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGE)) {
                        target.showNeverAskTip();
                    }
                }
                // Cleared after both a grant and a denial, so a later result cannot replay an old
                // save.
                PENDING_SAVEIMAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class SaveImagePermissionRequest implements GrantableRequest {

        /**
         * Weak, so a pending request does not keep a finished activity alive; grant and proceed
         * then do nothing.
         */
        private final WeakReference<CourseImagePagerActivity> weakTarget;
        private final List<ImageInfo> imageUrls;

        private SaveImagePermissionRequest(CourseImagePagerActivity target, List<ImageInfo> imageUrls) {
            this.weakTarget = new WeakReference<>(target);
            this.imageUrls = imageUrls;
        }

        @Override
        public void proceed() {
            CourseImagePagerActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through the same
            // result branch.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            CourseImagePagerActivity target = weakTarget.get();
            if (target == null) return;
            target.saveImage(imageUrls);
        }
    }
}
