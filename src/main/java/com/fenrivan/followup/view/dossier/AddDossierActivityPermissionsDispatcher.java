/*
 * Checks and requests runtime permissions for AddDossierActivity before it opens the record
 * dialog, which needs audio only, or starts capture, which needs camera, audio and external
 * storage. Each *WithCheck call runs the action at once when every listed permission is already
 * held. Otherwise it asks the system under its own request code. The activity must forward its
 * permission result to onRequestPermissionsResult, which picks the branch by that code. The
 * record-dialog path keeps its EditText in a static pending request between the ask and the
 * answer, while the capture path takes no argument and keeps no state.
 */
package com.fenrivan.followup.view.dossier;

import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AddDossierActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWRECORDDIALOG = 1;

    private static final String[] PERMISSION_SHOWRECORDDIALOG = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Set only while a record-dialog request is outstanding and reset to null after its result is
     * handled. Being static, it lives outside any single call and any single activity instance.
     */
    private static GrantableRequest PENDING_SHOWRECORDDIALOG;

    private static final int REQUEST_STARTCAPTURE = 2;

    private static final String[] PERMISSION_STARTCAPTURE = new String[]{
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private AddDossierActivityPermissionsDispatcher() {
    }

    static void showRecordDialogWithCheck(AddDossierActivity activity, android.widget.EditText editText) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWRECORDDIALOG)) {
            activity.showRecordDialog(editText);
        } else {
            PENDING_SHOWRECORDDIALOG = new ShowRecordDialogPermissionRequest(activity, editText);
            ActivityCompat.requestPermissions(activity, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
        }
    }

    /**
     * Remembers the activity and EditText of a deferred record-dialog call so grant() can replay
     * it. The activity is held through a WeakReference so this statically held object does not
     * keep it reachable. proceed and grant do nothing once it has been collected.
     */
    private static final class ShowRecordDialogPermissionRequest implements GrantableRequest {

        private final WeakReference<AddDossierActivity> weakTarget;

        private final android.widget.EditText editText;

        private ShowRecordDialogPermissionRequest(AddDossierActivity target, android.widget.EditText editText) {
            this.weakTarget = new WeakReference<AddDossierActivity>(target);
            this.editText = editText;
        }

        @Override
        public void proceed() {
            AddDossierActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDDIALOG, REQUEST_SHOWRECORDDIALOG);
        }

        @Override
        public void grant() {
            AddDossierActivity target = weakTarget.get();
            if (target == null) return;
            target.showRecordDialog(editText);
        }

        @Override
        public void cancel() {
        }
    }

    static void startCaptureWithCheck(AddDossierActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTCAPTURE)) {
            activity.startCapture();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_STARTCAPTURE, REQUEST_STARTCAPTURE);
        }
    }

    static void onRequestPermissionsResult(AddDossierActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWRECORDDIALOG:
                // For apps targeting below API 23 the held permissions are rechecked directly
                // instead of trusting grantResults. If they are still missing, the method returns
                // here, before the pending request is reset.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWRECORDDIALOG)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWRECORDDIALOG != null) {
                        PENDING_SHOWRECORDDIALOG.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWRECORDDIALOG)) {
                    activity.showNeverAskForAudio();

                }
                PENDING_SHOWRECORDDIALOG = null;
                break;
            case REQUEST_STARTCAPTURE:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTCAPTURE)) {
                    return;
                }
                // Example: capture asks for three permissions, so grantResults {GRANTED, GRANTED,
                // DENIED} fails verification and startCapture is not run. Only when all three are
                // granted does capture start, called directly because no pending request exists
                // for this path.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startCapture();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_STARTCAPTURE)) {
                    activity.showNeverAskTip();

                }
                break;
            default:
                break;
        }
    }
}
