/*
 * Plain stand-in for iLiveSDK's ILiveLoginManager (not served here, and no video or IM service can
 * be had): login and logout are acknowledged with what was passed in; no session is opened
 * anywhere. As the SDK's, a login answers later on the main thread, not within the call.
 */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void iLiveLogin(String id, final String sig, final ILiveCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(sig);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void iLiveLogout(ILiveCallBack callback) {
        callback.onSuccess(null);
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }
}
