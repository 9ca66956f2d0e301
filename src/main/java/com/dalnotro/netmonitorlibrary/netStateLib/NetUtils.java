package com.dalnotro.netmonitorlibrary.netStateLib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
