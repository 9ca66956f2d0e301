package com.fenrivan.followup.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 设备与应用信息
 */
public class PhoneUtil {

    /**
     * 32 hex digits without dashes, used as a business id for uploads and messages
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * versionName of the app, "" when it can't be read
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
