/*
 * Opens the record dialog only once RECORD_AUDIO is held. showRecordDialogWithCheck either opens
 * the dialog at once, or parks a pending request in a static field and asks the system for the
 * permission. The activity must pass its permission result to onRequestPermissionsResult, which
 * grants or drops that pending request and then clears it. Only one request can wait at a time, so
 * a second ask before the result replaces the first.
 */
package com.fenrivan.followup.view.medical;

import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AddMedicalRecordsActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWRECORDDIALOG = 13;

  private static final String[] PERMISSION_SHOWRECORDDIALOG = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Set before each system prompt and cleared after each result with this request code; null means
   * nothing is waiting.
   */
  private static GrantableRequest PENDING_SHOWRECORDDIALOG;

  private AddMedicalRecordsActivityPermissionsDispatcher() {
  }

  static void showRecordDialogWithCheck(AddMedicalRecordsActivity target, EditText content) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDDIALOG)) {
      target.showRecordDialog(content);
    } else {
      PENDING_SHOWRECORDDIALOG = new ShowRecordDialogPermissionRequest(target, content);
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
    }
  }

  static void onRequestPermissionsResult(AddMedicalRecordsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWRECORDDIALOG:
        // When the target SDK is below 23 and the permission is still missing, the method returns
        // early and the pending request is not cleared.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDDIALOG)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHOWRECORDDIALOG != null) {
            PENDING_SHOWRECORDDIALOG.grant();
          }
        } else {
          // A denial with no rationale to show is taken to mean the user has blocked further
          // prompts, so the activity shows its tip instead.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDDIALOG)) {
            target.showNeverAskTip();
          }
        }
        PENDING_SHOWRECORDDIALOG = null;
        break;
      default:
        break;
    }
  }

  private static final class ShowRecordDialogPermissionRequest implements GrantableRequest {
    /**
     * The activity is held weakly so the static pending request does not keep it reachable; if it
     * has been collected, proceed and grant do nothing.
     */
    private final WeakReference<AddMedicalRecordsActivity> weakTarget;

    private final EditText editText;

    private ShowRecordDialogPermissionRequest(AddMedicalRecordsActivity target, EditText editText) {
      this.weakTarget = new WeakReference<AddMedicalRecordsActivity>(target);
      this.editText = editText;
    }

    @Override
    public void proceed() {
      AddMedicalRecordsActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      AddMedicalRecordsActivity target = weakTarget.get();
      if (target == null) return;
      target.showRecordDialog(editText);
    }
  }
}
