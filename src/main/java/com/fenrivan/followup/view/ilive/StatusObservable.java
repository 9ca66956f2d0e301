package com.fenrivan.followup.view.ilive;

import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态的观察者中转：SDK 的被踢下线通知转给每个已登录的 LoginHelper
 */
public class StatusObservable implements ILiveLoginManager.TILVBStatusListener {
    private static StatusObservable instance;
    private final List<ILiveLoginManager.TILVBStatusListener> observers = new ArrayList<>();

    protected StatusObservable() {
    }

    public static synchronized StatusObservable getInstance() {
        if (instance == null) {
            instance = new StatusObservable();
        }
        return instance;
    }

    public synchronized void addObserver(ILiveLoginManager.TILVBStatusListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public synchronized void deleteObserver(ILiveLoginManager.TILVBStatusListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onForceOffline(int errCode, String errMsg) {
        List<ILiveLoginManager.TILVBStatusListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (ILiveLoginManager.TILVBStatusListener listener : copy) {
            listener.onForceOffline(errCode, errMsg);
        }
    }
}
