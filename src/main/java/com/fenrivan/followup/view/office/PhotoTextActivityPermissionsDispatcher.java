/*
 * Runs three PhotoTextActivity actions only once their Android runtime permissions are held. Each
 * WithCheck method calls the action at once if every listed permission is granted, and otherwise
 * requests them under that action's own code. onRequestPermissionsResult maps the code back, runs
 * the action on a full grant, or shows a settings tip when the system will no longer ask.
 */
package com.fenrivan.followup.view.office;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhotoTextActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENIMAGESELECTOR = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request codes 15, 16 and 17 tell which action a permission result belongs to, so they must
     * stay distinct from each other and from other requests the activity makes.
     */
    private static final int REQUEST_OPENIMAGESELECTOR = 15;

    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_OPENCAMERA = 16;

    private static final String[] PERMISSION_SHOWRECORDBUTTON = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWRECORDBUTTON = 17;

    private PhotoTextActivityPermissionsDispatcher() {}

    static void openImageSelectorWithCheck(PhotoTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
            target.openImageSelector();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGESELECTOR, REQUEST_OPENIMAGESELECTOR);
        }
    }

    static void openCameraWithCheck(PhotoTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void showRecordButtonWithCheck(PhotoTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON)) {
            target.showRecordButton();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDBUTTON, REQUEST_SHOWRECORDBUTTON);
        }
    }

    static void onRequestPermissionsResult(PhotoTextActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENIMAGESELECTOR:
                // For apps targeting below 23 the result array is not relied on: if the permission
                // is actually missing, the callback returns with no action and no tip.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
                    return;
                }
                // A grant opens the picker; on denial, the tip appears only when no rationale will
                // be shown, the state after the user chose not to be asked again, and an ordinary
                // denial does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImageSelector();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENIMAGESELECTOR)) {
                        target.showNeverAskForStorage();
                    }
                }
                break;
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
                    return;
                }
                // CAMERA and WRITE_EXTERNAL_STORAGE must both be granted; if either is refused,
                // openCamera is not called.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                        target.showNeverAskForCamera();
                    }
                }
                break;
            case REQUEST_SHOWRECORDBUTTON:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showRecordButton();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDBUTTON)) {
                        target.showNeverAskTip();
                    }
                }
                break;
            // Results for other request codes are left untouched.
            default:
                break;
        }
    }
}
