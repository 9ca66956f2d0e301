/*
 * Makes loginILive wait for runtime permissions to record audio, use the camera, write external
 * storage and reorder tasks: loginILiveWithCheck calls it at once when all are held or requests
 * them under code 12, and the matching result calls it once every permission is granted.
 */
package com.fenrivan.followup.view.ilive;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ILiveActivityPermissionsDispatcher {
  private static final int REQUEST_LOGINILIVE = 12;

  private static final String[] PERMISSION_LOGINILIVE = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.REORDER_TASKS"};

  private ILiveActivityPermissionsDispatcher() {
  }

  static void loginILiveWithCheck(ILiveActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOGINILIVE)) {
      target.loginILive();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOGINILIVE, REQUEST_LOGINILIVE);
    }
  }

  static void onRequestPermissionsResult(ILiveActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOGINILIVE:
      // Apps targeting below API 23 check the held permissions again instead of trusting
      // grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOGINILIVE)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.loginILive();
      }
      default:
      break;
    }
  }
}
