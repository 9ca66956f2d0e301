/*
 * Checks and requests the fine-location permission for QueryListHospitalActivity, then sends the
 * outcome back to it: initLocation when granted, otherwise one of its two fallback methods.
 */
package com.fenrivan.followup.view.medical;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QueryListHospitalActivityPermissionsDispatcher {

  /**
   * Ties the system's answer to this request; a result with any other code is ignored.
   */
  private static final int REQUEST_INITLOCATION = 14;

  private static final String[] PERMISSION_INITLOCATION = new String[]{

      "android.permission.ACCESS_FINE_LOCATION"};

  private QueryListHospitalActivityPermissionsDispatcher() {
  }

  /**
   * Starts location at once when the permission is already held; otherwise asks the system, whose
   * answer comes back through onRequestPermissionsResult.
   */
  static void initLocationWithCheck(QueryListHospitalActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
      target.initLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
    }
  }

  static void onRequestPermissionsResult(QueryListHospitalActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITLOCATION:
        // For a target SDK below 23 the current permission state decides, and a missing permission
        // is treated as a denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
          target.onPermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initLocation();
        } else {
          // After a denial, having no rationale to show means the user chose never ask again, so
          // showNeverAskTip runs; otherwise onPermissionDenied runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
            target.showNeverAskTip();
          } else  {
            target.onPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
