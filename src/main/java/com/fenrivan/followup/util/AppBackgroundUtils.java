/*
 * Tells whether this app is in the foreground: it scans ActivityManager's running processes for
 * one at foreground importance whose name equals the package name.
 */
package com.fenrivan.followup.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppBackgroundUtils {

    @SuppressWarnings("deprecation")
	public static boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取应用程序包名，判断是否为当前的应用
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        
        // The name match is exact, so a secondary process such as one named package plus ":remote"
        // never counts; the first hit returns true.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // 获取到位于前台的应用，并且判断是否为当前应用
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }
    
	}
