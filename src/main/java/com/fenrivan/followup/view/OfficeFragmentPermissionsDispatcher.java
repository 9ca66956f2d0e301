/*
 * Guards the start of the live video screen behind camera, audio-recording and external-storage
 * permissions. toILiveActivityWithCheck either opens the screen at once or stores a pending
 * request in a static field and asks for the permissions. The fragment forwards the result to
 * onRequestPermissionsResult. On success it runs the pending request; after a permanent denial it
 * shows the fragment's settings tip; either way it then clears the request. Only one request can
 * be pending, because a new call replaces the stored one.
 */
package com.fenrivan.followup.view;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OfficeFragmentPermissionsDispatcher {
  private static final int REQUEST_TOILIVEACTIVITY = 19;

  private static final String[] PERMISSION_TOILIVEACTIVITY = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Shared by all instances; set before asking and reset to null once a result for code 19 is
   * handled.
   */
  private static GrantableRequest PENDING_TOILIVEACTIVITY;

  private OfficeFragmentPermissionsDispatcher() {
  }

  static void toILiveActivityWithCheck(OfficeFragment target, String orderId, String roomId) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOILIVEACTIVITY)) {
      target.toILiveActivity(orderId, roomId);
    } else {
      PENDING_TOILIVEACTIVITY = new ToILiveActivityPermissionRequest(target, orderId, roomId);
      target.requestPermissions(PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
    }
  }

  static void onRequestPermissionsResult(OfficeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOILIVEACTIVITY:
      // For apps targeting below API 23 the real permission state is checked again; if any
      // permission is missing the method returns with nothing run and the pending request kept.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOILIVEACTIVITY)) {
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_TOILIVEACTIVITY != null) {
            PENDING_TOILIVEACTIVITY.grant();
          }
      } else {
        // After a denial, a false rationale flag means the user chose not to be asked again, so
        // only the settings tip can help.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_TOILIVEACTIVITY)) {
           target.showNeverAskTip();
        }
      }
      PENDING_TOILIVEACTIVITY = null;
        break;
      default:
        break;
    }
  }

  private static final class ToILiveActivityPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed fragment alive; if the fragment
     * has been collected, proceed and grant do nothing.
     */
    private final WeakReference<OfficeFragment> weakTarget;

    private final String orderId;
    private final String roomId;

    private ToILiveActivityPermissionRequest(OfficeFragment target, String orderId, String roomId) {
      this.weakTarget = new WeakReference<>(target);
      this.orderId = orderId;
      this.roomId = roomId;
    }

    @Override
    public void proceed() {
      OfficeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
    }

    @Override
    public void grant() {
      OfficeFragment target = weakTarget.get();
      if (target == null) return;
      target.toILiveActivity(orderId, roomId);
    }

    @Override
    public void cancel() {
    }
  }
}
