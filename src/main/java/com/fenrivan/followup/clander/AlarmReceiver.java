/*
 * Turns a fired schedule alarm into a notification that, when tapped, opens AddScheduleActivity
 * for the same schedule id.
 */
package com.fenrivan.followup.clander;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrivan.followup.R;

/**
 * 广播通知
 */
public class AlarmReceiver extends BroadcastReceiver {
	private NotificationManager nManager;
	private ScheduleDao dao;

	@Override
	public void onReceive(Context context, Intent intent) {
			nManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent _Intent = new Intent(context, AddScheduleActivity.class);
			Bundle bundle = new Bundle();
			_Intent.putExtras(bundle);
			_Intent.putExtra("id", intent.getIntExtra("id", 0));
			// The schedule id is the request code, so each schedule gets its own PendingIntent,
			// and FLAG_UPDATE_CURRENT refreshes its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					intent.getIntExtra("id", 0), _Intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification(
					R.drawable.ic_launcher_new, "通知",
					System.currentTimeMillis());
			notification.contentIntent = pendingIntent;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			// With the fixed notification id 2, each new alarm replaces the notification left
			// showing by an earlier one.
			nManager.notify(2, notification);
	}

}
