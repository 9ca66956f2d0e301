/*
 * Gates three media actions of PlanInfoWebViewActivity behind Android runtime permissions. Each
 * *WithCheck method runs its action at once when every permission it needs is already held;
 * otherwise it asks the system under its own request code and returns without running the action.
 * The activity must pass its onRequestPermissionsResult to this class's method, which uses that
 * code to choose between retrying the action, a never-ask tip and a denial callback. Each request
 * code and permission array form a pair of constants that both halves depend on.
 */
package com.fenrivan.followup.view;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PlanInfoWebViewActivityPermissionsDispatcher {
    /**
     * Request codes 21, 22 and 23 must stay distinct, because the result switch tells the three
     * requests apart only by this number.
     */
    private static final int REQUEST_OPENCAMERA = 21;

    /**
     * The camera action needs both camera and external-storage write access, and both must be
     * granted before openCamera runs.
     */
    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_CHOSEPIC = 22;

    private static final String[] PERMISSION_CHOSEPIC = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_CHOSEVIDEO = 23;

    private static final String[] PERMISSION_CHOSEVIDEO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PlanInfoWebViewActivityPermissionsDispatcher() {
    }

    static void openCameraWithCheck(PlanInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            // The action is not run here; it runs later from onRequestPermissionsResult once the
            // user grants the request.
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void chosePicWithCheck(PlanInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEPIC)) {
            target.chosePic();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHOSEPIC, REQUEST_CHOSEPIC);
        }
    }

    static void choseVideoWithCheck(PlanInfoWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO)) {
            target.choseVideo();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHOSEVIDEO, REQUEST_CHOSEVIDEO);
        }
    }

    static void onRequestPermissionsResult(PlanInfoWebViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                // Below target SDK 23, permissions are granted at install time and grantResults
                // are not relied on. The live self-check decides instead, and a missing permission
                // ends in onPermissionDenied.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA))) {
                    target.onPermissionDenied();
                    return;
                }
                // verifyPermissions needs every result to be granted, so a camera grant with a
                // storage denial still counts as denied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // A denial with no rationale to show means the user chose not to be asked
                    // again, so the never-ask callback runs instead of the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            case REQUEST_CHOSEPIC:
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEPIC))) {
                    // The picture and video branches report to OnPermissionDenied and
                    // showNeverAskTip, which are different callbacks from the camera branch's.
                    target.OnPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.chosePic();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOSEPIC)) {
                        target.showNeverAskTip();
                    } else {
                        target.OnPermissionDenied();
                    }
                }
                break;
            case REQUEST_CHOSEVIDEO:
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO))) {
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
            // Request codes that this class did not issue are ignored.
            default:
                break;
        }
    }
}
