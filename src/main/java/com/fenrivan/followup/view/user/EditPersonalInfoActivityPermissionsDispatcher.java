/*
 * Gates two actions of the personal-info activity behind both the camera and external-storage
 * write permissions: picking a head image from a view, and showing a selection dialog for an
 * index. Each *WithCheck method runs the action at once when both permissions are held. Otherwise
 * it stores a pending request in a static field and asks the system, using a request code unique
 * to that action. The activity must pass its permission result to onRequestPermissionsResult,
 * which replays the pending action on a full grant or shows the never-ask tip, then clears that
 * field.
 */
package com.fenrivan.followup.view.user;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限管理分配类
 */
final class EditPersonalInfoActivityPermissionsDispatcher {

    /**
     * Request code that ties a system permission result back to the head-selection action; it must
     * differ from REQUEST_SHOWSELECTDIALOG (32).
     */
    private static final int REQUEST_SELECTHEAD = 31;

    /**
     * Both entries must be granted before selectHead runs.
     */
    private static final String[] PERMISSION_SELECTHEAD = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private EditPersonalInfoActivityPermissionsDispatcher() {
    }

    static void selectHeadWithCheck(EditPersonalInfoActivity target, View view) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTHEAD)) {
            target.selectHead(view);
        } else {
            // The pending request captures the view so the same call can be replayed after the
            // grant; a newer request replaces an unanswered earlier one.
            PENDING_SELECTHEAD = new SelectHeadPermissionRequest(target, view);
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTHEAD, REQUEST_SELECTHEAD);
        }
    }

    /**
     * Static and shared by every activity instance; set just before the request is issued and
     * cleared once its result arrives.
     */
    private static GrantableRequest PENDING_SELECTHEAD;

    private static final int REQUEST_SHOWSELECTDIALOG = 32;

    private static final String[] PERMISSION_SHOWSELECTDIALOG = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void showSelectDialogWithCheck(EditPersonalInfoActivity target, int which) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSELECTDIALOG)) {
            target.showSelectDialog(which);
        } else {
            // Captures the dialog index so showSelectDialog gets the same argument after the
            // grant.
            PENDING_SHOWSELECTDIALOG = new ShowSelectDialogPermissionRequest(target, which);
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSELECTDIALOG, REQUEST_SHOWSELECTDIALOG);
        }
    }

    private static GrantableRequest PENDING_SHOWSELECTDIALOG;

    /**
     * The activity has to forward its own permission callback here; an unknown request code falls
     * to default and changes nothing.
     */
    static void onRequestPermissionsResult(EditPersonalInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTHEAD: {
                // Below target SDK 23 the real permission state is checked directly; if it is
                // still missing, the method returns early and leaves the pending request in place.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTHEAD)) {
                    return;
                }
                // The action replays only when the grant results pass verifyPermissions; otherwise
                // the denial branch runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SELECTHEAD != null) PENDING_SELECTHEAD.grant();
                } else {
                    // After a denial, a false rationale flag from the system means the user chose
                    // not to be asked again, so only then is the tip shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTHEAD)) {
                        target.showNeverAskTip();
                    }
                }
                // Cleared on grant or denial so an old action cannot be replayed by a later
                // result.
                PENDING_SELECTHEAD = null;
                break;
            }
            case REQUEST_SHOWSELECTDIALOG: {
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSELECTDIALOG)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWSELECTDIALOG != null) PENDING_SHOWSELECTDIALOG.grant();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSELECTDIALOG)) {
                        target.showNeverAskTip();
                    }
                }
                PENDING_SHOWSELECTDIALOG = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replays selectHead for a stored view once the permissions are granted.
     */
    private static final class SelectHeadPermissionRequest implements GrantableRequest {

        /**
         * Weak reference so a waiting request does not keep the activity alive; grant and proceed
         * do nothing once it has been collected.
         */
        private final WeakReference<EditPersonalInfoActivity> weakTarget;

        private final View view;

        private SelectHeadPermissionRequest(EditPersonalInfoActivity target, View view) {
            this.weakTarget = new WeakReference<EditPersonalInfoActivity>(target);
            this.view = view;
        }

        @Override
        public void grant() {
            EditPersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            target.selectHead(view);
        }

        /**
         * Cancelling needs no cleanup here.
         */
        @Override
        public void cancel() {

        }

        /**
         * Issues the same request again with code 31, so its result comes back through
         * onRequestPermissionsResult.
         */
        @Override
        public void proceed() {
            EditPersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTHEAD, REQUEST_SELECTHEAD);
        }
    }

    /**
     * Replays showSelectDialog with the stored index once the permissions are granted.
     */
    private static final class ShowSelectDialogPermissionRequest implements GrantableRequest {

        private final WeakReference<EditPersonalInfoActivity> weakTarget;

        private final int which;

        private ShowSelectDialogPermissionRequest(EditPersonalInfoActivity target, int which) {
            this.weakTarget = new WeakReference<EditPersonalInfoActivity>(target);
            this.which = which;
        }

        @Override
        public void grant() {
            EditPersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            target.showSelectDialog(which);
        }

        @Override
        public void cancel() {

        }

        /**
         * Re-requests with code 32, which routes the result to the dialog branch.
         */
        @Override
        public void proceed() {
            EditPersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSELECTDIALOG, REQUEST_SHOWSELECTDIALOG);
        }
    }
}
