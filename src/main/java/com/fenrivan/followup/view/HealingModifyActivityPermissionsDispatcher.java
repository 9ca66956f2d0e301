/*
 * Routes five permission-gated actions of HealingModifyActivity through Android runtime permission
 * checks. Each *WithCheck method runs the action at once if every listed permission is already
 * held; otherwise it asks the system, using a request code unique to that action. The activity
 * must forward its permission result to onRequestPermissionsResult here. That method matches the
 * code, reruns the action when permission was granted, or calls the activity's never-ask message
 * when it was denied and no rationale would be shown. Only the record-dialog action takes an
 * argument, so its pending call is kept in a static field between the request and the result.
 */
package com.fenrivan.followup.view;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HealingModifyActivityPermissionsDispatcher {

  /**
   * Request codes 7 to 11 tell onRequestPermissionsResult which action a result belongs to, so
   * they must stay distinct from any other permission request code the activity uses.
   */
  private static final int REQUEST_SHOWRECORDBUTTON = 7;

  /**
   * Both permissions must be held for the action to run directly; one granted and one missing
   * still triggers a request for the whole array.
   */
  private static final String[] PERMISSION_SHOWRECORDBUTTON = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Holds the replayable record-dialog call while its permission request is outstanding. It is set
   * only by showRecordDialogWithCheck and cleared by the result handler. It is a single slot, so a
   * second request before the result replaces the first EditText.
   */
  private static GrantableRequest PENDING_SHOWRECORDDIALOG;

  private static final int REQUEST_SHOWRECORDDIALOG = 8;

  private static final String[] PERMISSION_SHOWRECORDDIALOG = new String[] {Manifest.permission.RECORD_AUDIO};

  private static final int REQUEST_CHOSEVIDEO = 9;

  private static final String[] PERMISSION_CHOSEVIDEO = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_OPENIMAGESELECTOR = 10;

  private static final String[] PERMISSION_OPENIMAGESELECTOR = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_STARTCAPTURE = 11;

  private static final String[] PERMISSION_STARTCAPTURE = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private HealingModifyActivityPermissionsDispatcher() {
  }

  /**
   * Example: with RECORD_AUDIO granted but WRITE_EXTERNAL_STORAGE not, the all-of check fails and
   * both permissions are requested under code 7; showRecordButton then runs only from the result
   * handler.
   */
  static void showRecordButtonWithCheck(@NonNull HealingModifyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON)) {
      target.showRecordButton();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDBUTTON, REQUEST_SHOWRECORDBUTTON);
    }
  }

  static void showRecordDialogWithCheck(@NonNull HealingModifyActivity target,
      EditText eText) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDDIALOG)) {
      target.showRecordDialog(eText);
    } else {
      // Stored before requesting so the result handler can replay showRecordDialog with the same
      // EditText, which the request code alone cannot carry.
      PENDING_SHOWRECORDDIALOG = new ShowRecordDialogPermissionRequest(target, eText);
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
    }
  }

  static void choseVideoWithCheck(@NonNull HealingModifyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO)) {
      target.choseVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHOSEVIDEO, REQUEST_CHOSEVIDEO);
    }
  }

  static void openImageSelectorWithCheck(@NonNull HealingModifyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR)) {
      target.openImageSelector();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGESELECTOR, REQUEST_OPENIMAGESELECTOR);
    }
  }

  static void startCaptureWithCheck(@NonNull HealingModifyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAPTURE)) {
      target.startCapture();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAPTURE, REQUEST_STARTCAPTURE);
    }
  }

  /**
   * requestCode selects the branch and unknown codes fall through to default with no effect. Each
   * branch follows the same pattern: guard, then either rerun the action on grant or show a
   * never-ask message on denial.
   */
  static void onRequestPermissionsResult(@NonNull HealingModifyActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWRECORDBUTTON:
        // When the app targets an SDK below 23 and the permissions are still not held, the branch
        // returns without running the action or showing any message.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDBUTTON))) {
          return;
        }
        // verifyPermissions checks the system's grant results for this request; the action reruns
        // only when they all report granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showRecordButton();
        } else {
          // After a denial, a false rationale check means the system would no longer show the
          // dialog, so the activity shows its own never-ask message instead; otherwise a denial is
          // silent.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDBUTTON)) {
            target.showNeverAskForRecordButton();
          }
        }
        break;
      case REQUEST_SHOWRECORDDIALOG:
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDDIALOG))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHOWRECORDDIALOG != null) {
            // Replays the stored call through grant(), which goes through the weak reference and
            // does nothing if the activity has already been collected.
            PENDING_SHOWRECORDDIALOG.grant();
          }
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDDIALOG)) {
            target.showNeverAskForAudio();
          }
        }
        // Cleared after both the grant and the deny paths, so a later result cannot replay an old
        // EditText.
        PENDING_SHOWRECORDDIALOG = null;
        break;
      case REQUEST_CHOSEVIDEO:
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOSEVIDEO))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.choseVideo();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOSEVIDEO)) {
            // The video and image-selector actions both need only storage, so they share this
            // never-ask message.
            target.showNeverAskForStorage();
          }
        }
        break;
      case REQUEST_OPENIMAGESELECTOR:
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGESELECTOR))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openImageSelector();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENIMAGESELECTOR)) {
            target.showNeverAskForStorage();
          }
        }
        break;
      case REQUEST_STARTCAPTURE:
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAPTURE))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCapture();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAPTURE)) {
            target.showNeverAskTip();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Captures the EditText argument for a delayed showRecordDialog call. The activity is held
   * weakly so the static pending field does not keep it alive; both proceed and grant return
   * quietly if it is gone.
   */
  private static final class ShowRecordDialogPermissionRequest implements GrantableRequest {

    private final WeakReference<HealingModifyActivity> weakTarget;

    private final EditText eText;

    private ShowRecordDialogPermissionRequest(HealingModifyActivity target, EditText eText) {
      this.weakTarget = new WeakReference<HealingModifyActivity>(target);
      this.eText = eText;
    }

    @Override
    public void proceed() {
      HealingModifyActivity target = weakTarget.get();
      if (target == null) return;
      // Re-issues the same audio request under code 8, so its result comes back through the
      // REQUEST_SHOWRECORDDIALOG branch.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      HealingModifyActivity target = weakTarget.get();
      if (target == null) return;
      target.showRecordDialog(eText);
    }
  }
}
