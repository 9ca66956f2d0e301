/*
 * Wraps the video-session launch from OfficeActivity in a runtime permission check for camera,
 * audio recording and external storage writing. toILiveActivityWithCheck launches at once when all
 * three are held. Otherwise it keeps the request in the static PENDING_TOILIVEACTIVITY and asks
 * the system. onRequestPermissionsResult later grants that request, which launches the session, or
 * shows the settings tip. The pending request holds the activity weakly, so the static field does
 * not keep a destroyed activity alive.
 */
package com.fenrivan.followup.view;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OfficeActivityPermissionsDispatcher {
    private static final int REQUEST_TOILIVEACTIVITY = 18;

    private static final String[] PERMISSION_TOILIVEACTIVITY = new String[]{ "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE" };

    private static GrantableRequest PENDING_TOILIVEACTIVITY;

    private OfficeActivityPermissionsDispatcher() {
    }

    static void toILiveActivityWithCheck(OfficeActivity target, String orderId, String roomId) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOILIVEACTIVITY)) {
            target.toILiveActivity(orderId, roomId);
        } else {
            PENDING_TOILIVEACTIVITY = new ToILiveActivityPermissionRequest(target, orderId, roomId);
            ActivityCompat.requestPermissions(target, PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
        }
    }

    static void onRequestPermissionsResult(OfficeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOILIVEACTIVITY:
            // For a target SDK below 23, the current permission state is checked instead of the
            // result array. The method returns without clearing the pending request if anything is
            // still missing.
            if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOILIVEACTIVITY)) {
              return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_TOILIVEACTIVITY != null) {
                    PENDING_TOILIVEACTIVITY.grant();
                }
            } else {
                // No rationale after a denial means the user chose not to be asked again, so only
                // then is the settings tip shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOILIVEACTIVITY)) {
                    target.showNeverAskTip();
                }
            }
            // Cleared after each handled result so that a later result cannot replay an old
            // launch.
            PENDING_TOILIVEACTIVITY = null;
        }
    }

    private static final class ToILiveActivityPermissionRequest implements GrantableRequest {
        private final WeakReference<OfficeActivity> weakTarget;

        private final String orderId;

        private final String roomId;

        private ToILiveActivityPermissionRequest(OfficeActivity target, String orderId, String roomId) {
            this.weakTarget = new WeakReference<OfficeActivity>(target);
            this.orderId = orderId;
            this.roomId = roomId;
        }

        @Override
        public void proceed() {
            OfficeActivity target = weakTarget.get();
            // The activity may be gone by the time this runs; then nothing happens.
            if (target == null) return;
            // Asks again with the same permissions and request code, so the answer comes back
            // through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_TOILIVEACTIVITY, REQUEST_TOILIVEACTIVITY);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            OfficeActivity target = weakTarget.get();
            if (target == null) return;
            target.toILiveActivity(orderId, roomId);
        }
    }
}
