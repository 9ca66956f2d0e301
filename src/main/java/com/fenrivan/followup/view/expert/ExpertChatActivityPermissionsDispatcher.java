/*
 * Wraps four ExpertChatActivity actions in runtime permission checks. Each ...WithCheck method
 * runs its action at once when every listed permission is held, and otherwise requests them under
 * its own request code. The activity must forward its permission result to
 * onRequestPermissionsResult, which matches the code and runs the action on a full grant. On a
 * denial where no rationale should be shown, it shows a tip instead. Only the live-call action
 * takes arguments, so they are kept in a static pending request until the result arrives.
 */
package com.fenrivan.followup.view.expert;

import android.support.v4.app.ActivityCompat;

import com.fenrivan.followup.entity.GroupDoctorAndExpert;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ExpertChatActivityPermissionsDispatcher {
  /**
   * Live call and camera need the same three permissions. The image selector needs storage only,
   * and the record button needs audio plus storage.
   */
  private static final String[] PERMISSION_TOILIVEACTIVITY = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_TOILIVEACTIVITY = 3;

  /**
   * This is static, so one pending live request is shared by all instances; a second request made
   * before the result replaces the first.
   */
  private static GrantableRequest PENDING_TOILIVEACTIVITY;

  private static final String[] PERMISSION_OPENIMAGESELECTOR = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_OPENIMAGESELECTOR = 4;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_OPENCAMERA = 5;

  private static final String[] PERMISSION_SHOWRECORDBUTTON = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHOWRECORDBUTTON = 6;

  private ExpertChatActivityPermissionsDispatcher() {
  }

  static void toILiveActivityWithCheck(ExpertChatActivity target, String roomId, boolean isVideo,
      String from, GroupDoctorAndExpert.Friend.Expert expert) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOILIVEACTIVITY)) {
      target.toILiveActivity(roomId, isVideo, from, expert);
    } else {
      // The arguments are saved before asking, because the result callback receives only the
      // request code and the grant results.
      PENDING_TOILIVEACTIVITY = new ToILiveActivityPermissionRequest(target, roomId, isVideo, from, expert);
      ActivityCompat.requestPermissions(target, PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
    }
  }

  static void openImageSelectorWithCheck(ExpertChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
      target.openImageSelector();
    } else {
      // No pending object is needed here: the action takes no arguments, so the result handler
      // calls it directly.
      ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGESELECTOR, REQUEST_OPENIMAGESELECTOR);
    }
  }

  static void openCameraWithCheck(ExpertChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void showRecordButtonWithCheck(ExpertChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON)) {
      target.showRecordButton();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDBUTTON, REQUEST_SHOWRECORDBUTTON);
    }
  }

  static void onRequestPermissionsResult(ExpertChatActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOILIVEACTIVITY:
      // For a target SDK below 23, a result that arrives with the permissions still missing is
      // ignored. This return also skips clearing the pending request.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOILIVEACTIVITY)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_TOILIVEACTIVITY != null) {
          PENDING_TOILIVEACTIVITY.grant();
        }
      } else {
        // A denial with no rationale to show is treated as "do not ask again", so a tip is shown
        // instead of asking again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOILIVEACTIVITY)) {
          target.showNeverAskTip0();
        }
      }
      // The pending request is cleared after both grant and denial, so a later result with this
      // code never replays old arguments.
      PENDING_TOILIVEACTIVITY = null;
      break;
      case REQUEST_OPENIMAGESELECTOR:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openImageSelector();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENIMAGESELECTOR)) {
          // The storage-only denial uses its own tip; the camera and live-call paths share
          // showNeverAskTip0.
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
          target.showNeverAskTip0();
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
      default:
      break;
    }
  }

  /**
   * Holds the live-call arguments behind a weak reference, so a pending request does not keep the
   * activity in memory. grant and proceed do nothing once the activity has been collected.
   */
  private static final class ToILiveActivityPermissionRequest implements GrantableRequest {
    private final WeakReference<ExpertChatActivity> weakTarget;

    private final String roomId;

    private final boolean isVideo;

    private final String from;

    private final GroupDoctorAndExpert.Friend.Expert expert;

    private ToILiveActivityPermissionRequest(ExpertChatActivity target, String roomId,
        boolean isVideo, String from, GroupDoctorAndExpert.Friend.Expert expert) {
      this.weakTarget = new WeakReference<ExpertChatActivity>(target);
      this.roomId = roomId;
      this.isVideo = isVideo;
      this.from = from;
      this.expert = expert;
    }

    @Override
    public void proceed() {
      ExpertChatActivity target = weakTarget.get();
      if (target == null) return;
      // Repeats the same permission request under the same code; cancel leaves everything as it
      // is.
      ActivityCompat.requestPermissions(target, PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ExpertChatActivity target = weakTarget.get();
      if (target == null) return;
      target.toILiveActivity(roomId, isVideo, from, expert);
    }
  }
}
