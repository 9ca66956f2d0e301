/*
 * Gates three actions of the web view activity (opening the camera, choosing a picture, choosing a
 * video) behind runtime permission checks. Each *WithCheck method runs its action at once when
 * every permission in its array is already held. Otherwise it asks the system for them with
 * request code 28, 29 or 30. The activity must forward its permission result callback to
 * onRequestPermissionsResult. That method matches the code back to its action and either runs the
 * action or reports the denial. The same constants serve both halves, so any code used in a
 * request must also have a case in the switch.
 */
package com.fenrivan.followup.view;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 这个类帮你处理权限需求
 */
final class TodoInfoWebViewActivityPermissionsDispatcher {
    private static final int REQUEST_OPENCAMERA = 28;

    /**
     * The camera needs both camera and storage access before openCamera runs; the picture and
     * video requests ask for storage only.
     */
    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_CHOSEPIC = 29;

    private static final String[] PERMISSION_CHOSEPIC = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_CHOSEVIDEO = 30;

    private static final String[] PERMISSION_CHOSEVIDEO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private TodoInfoWebViewActivityPermissionsDispatcher() {
    }

    /**
     * If either camera permission is missing, the request goes out with code 28, and openCamera
     * runs later from onRequestPermissionsResult instead of here.
     */
    static void openCameraWithCheck(TodoInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void chosePicWithCheck(TodoInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEPIC)) {
            target.chosePic();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHOSEPIC, REQUEST_CHOSEPIC);
        }
    }

    static void choseVideoWithCheck(TodoInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO)) {
            target.choseVideo();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHOSEVIDEO, REQUEST_CHOSEVIDEO);
        }
    }

    /**
     * Codes other than 28, 29 and 30 fall to the default branch and are ignored, so the activity
     * can pass every result through here. verifyPermissions needs every entry in grantResults to
     * be granted.
     */
    static void onRequestPermissionsResult(TodoInfoWebViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                // For apps targeting below Android 6.0 the grant array is not relied on and the
                // permission is rechecked directly. If it is still missing, the camera case
                // returns silently, while the picture and video cases call OnPermissionDenied.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // A denial with no rationale to show is treated as never-ask-again and gets a
                    // tip; an ordinary camera denial does nothing more.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                        target.showNeverAskForCamera();
                    }
                }
                break;
            case REQUEST_CHOSEPIC:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEPIC)) {
                    target.OnPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.chosePic();
                } else {
                    // Denial splits in two here: never-ask-again shows the tip, and an ordinary
                    // denial calls OnPermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOSEPIC)) {
                        target.showNeverAskTip();
                    } else {
                        target.OnPermissionDenied();
                    }
                }
                break;
            case REQUEST_CHOSEVIDEO:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO)) {
                    target.OnPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.choseVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOSEVIDEO)) {
                        target.showNeverAskTip();
                    } else {
                        target.OnPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
