/*
 * Guards four ReplyListActivity actions behind runtime permissions. Each ...WithCheck method runs
 * its action at once when every listed permission is held, and otherwise asks the system with its
 * own request code. The activity must pass its permission callback to onRequestPermissionsResult.
 * That method maps the code back to the action and runs it if everything was granted. Otherwise it
 * shows a tip when the system will no longer prompt.
 */
package com.fenrivan.followup.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ReplyListActivityPermissionsDispatcher {
	/**
	 * Request codes 24 to 27 must stay distinct, since onRequestPermissionsResult routes only by
	 * this number.
	 */
	private static final int REQUEST_OPENIMAGESELECTOR = 24;

	private static final int REQUEST_OPENCAMERA = 25;

	private static final int REQUEST_SHOWRECORDBUTTON = 26;

	private static final int REQUEST_SHOWIMGCHECKDLG = 27;

	private static final String[] PERMISSION_OPENIMAGESELECTOR = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Camera and recording also need storage, and every permission in the array must be granted
	 * before the action runs.
	 */
	private static final String[] PERMISSION_OPENCAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final String[] PERMISSION_SHOWRECORDBUTTON = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final String[] PERMISSION_SHOWIMGCHECKDLG = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private ReplyListActivityPermissionsDispatcher() {
	}

	static void openImageSelectorWithCheck(ReplyListActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
			target.openImageSelector();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGESELECTOR, REQUEST_OPENIMAGESELECTOR);
		}
	}

	static void openCameraWithCheck(ReplyListActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
			target.openCamera();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
		}
	}

	static void showRecordButtonWithCheck(ReplyListActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON)) {
			target.showRecordButton();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDBUTTON, REQUEST_SHOWRECORDBUTTON);
		}
	}

	static void showImgCheckDlgWithCheck(ReplyListActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMGCHECKDLG)) {
			target.showImgCheckDlg();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMGCHECKDLG, REQUEST_SHOWIMGCHECKDLG);
		}
	}

	static void onRequestPermissionsResult(ReplyListActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_OPENIMAGESELECTOR:
				// Below target SDK 23, permissions are granted at install, so a permission still
				// missing here ends the call with neither the action nor a tip.
				if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
					return;
				}
				// verifyPermissions passes only if every entry was granted; for example, camera
				// granted but storage denied means the camera does not open.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.openImageSelector();
				} else {
					// After a denial, a false rationale flag means the system will no longer ask,
					// so the never-ask tip is shown. A true flag does nothing, and the user can
					// retry.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENIMAGESELECTOR)) {
						target.showNeverAskForStorage();
					}
				}
				break;
			case REQUEST_OPENCAMERA:
				if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
					return;
				}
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
						// Recording uses the general tip, while image selection and the image
						// check dialog share the storage tip.
						target.showNeverAskTip();
					}
				}
				break;
			case REQUEST_SHOWIMGCHECKDLG:
				if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMGCHECKDLG)) {
					return;
				}
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showImgCheckDlg();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMGCHECKDLG)) {
						target.showNeverAskForStorage();
					}
				}
				break;
			// Codes not listed here are ignored, so the activity can pass every result through.
			default:
				break;
		}
	}
}
