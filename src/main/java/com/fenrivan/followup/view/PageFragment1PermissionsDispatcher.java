/*
 * Guards PageFragment1's share action behind the external-storage write permission. If the
 * permission is already held, shareWithCheck shares at once. Otherwise it stores a pending request
 * holding the chosen SHARE_MEDIA in a static field and asks for the permission under code 20. The
 * forwarded result runs that share on success, or calls showNeverAskTip after a denial with no
 * rationale left. The pending request is then dropped.
 */
package com.fenrivan.followup.view;

import android.os.Build;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PageFragment1PermissionsDispatcher {
  private static final int REQUEST_SHARE = 20;

  private static final String[] PERMISSION_SHARE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_SHARE;

  private PageFragment1PermissionsDispatcher() {
  }

  static void shareWithCheck(PageFragment1 target, SHARE_MEDIA share_media) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHARE)) {
      target.share(share_media);
    } else {
      PENDING_SHARE = new SharePermissionRequest(target, share_media);
      target.requestPermissions(PERMISSION_SHARE, REQUEST_SHARE);
    }
  }

  static void onRequestPermissionsResult(PageFragment1 target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHARE:
      // Build.VERSION_CODES.M is 23, so for apps targeting earlier SDKs the actual permission is
      // checked again, and the method returns early if it is still missing.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHARE)) {
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHARE != null) {
            PENDING_SHARE.grant();
          }
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHARE)) {
           target.showNeverAskTip();
        }
      }
      PENDING_SHARE = null;
        break;
      default:
        break;
    }
  }

  private static final class SharePermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so the share is skipped if the fragment is gone by the time the result
     * arrives.
     */
    private final WeakReference<PageFragment1> weakTarget;

    private final SHARE_MEDIA share_media;

    private SharePermissionRequest(PageFragment1 target, SHARE_MEDIA share_media) {
      this.weakTarget = new WeakReference<>(target);
      this.share_media = share_media;
    }

    @Override
    public void proceed() {
      PageFragment1 target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHARE, REQUEST_SHARE);
    }

    @Override
    public void grant() {
      PageFragment1 target = weakTarget.get();
      if (target == null) return;
      target.share(share_media);
    }

    @Override
    public void cancel() {
    }
  }
}
