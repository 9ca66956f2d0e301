/*
 * Works with ActivityManager's task list: recovery brings tasks whose top activity is in package
 * com.fenrivan.followup.hd to the front unless that activity is ILiveActivity, and getTopActivity
 * logs and returns the class name of the top activity in the most recent task.
 */
package com.fenrivan.followup.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class TaskUtil {
	public static void recovery(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the 20 most recent tasks are scanned, and each matching one is moved in turn.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).topActivity.getPackageName();
			if("com.fenrivan.followup.hd".equals(list.get(i).topActivity.getPackageName())){
				if (!list.get(i).topActivity.getClassName().equals("com.fenrivan.followup.view.ilive.ILiveActivity")) {
					am.moveTaskToFront(list.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
				}
			}
		}
	}
	
	public static String getTopActivity(Context context){  
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		// get(0) needs at least one task in the returned list.
		ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);  
	    ComponentName cn = runningTaskInfo.topActivity; 
	    Log.d("TopActivity", "pkg:"+cn.getPackageName());  
        Log.d("TopActivity", "cls:"+cn.getClassName());  
        return cn.getClassName();
	}  

}
