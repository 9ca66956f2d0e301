package com.dalnotro.netmonitorlibrary.netStateLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears connectivity changes and tells every registered observer.
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtils.NetType type = NetUtils.getNetType(context);
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetUtils.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    public static void registerNetworkStateReceiver(Context context) {
        context.registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }
}
