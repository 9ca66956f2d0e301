/*
 * Plain stand-in for Baidu location's client (the SDK and a positioning device can't be had here):
 * start() answers each registered listener once, on the main thread, with a location that has no
 * fix, as the real client does when it can't locate; stop() drops the listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(new BDLocation());
                }
            }
        });
    }

    public void stop() {
        listeners.clear();
    }
}
