/*
 * Handles broadcasts from the JPush SDK by switching on the intent action. Received notifications
 * raise a launcher badge count kept in preferences and may play a sound bundled with the app.
 * Opened notifications are parsed into a NotifyMessage by getMessageData and routed by its type
 * field to a screen, started in a new task. Registration, custom-message, rich-push and connection
 * actions are only logged, and printBundle writes out every extra for the log. lastClickTime is
 * the one piece of instance state, used to throttle the sound.
 */
package com.fenrivan.followup.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fenrivan.followup.entity.NotifyMessage;
import com.fenrivan.followup.util.PrefUtils;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.weight.AddWeightActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Time in milliseconds of the last sound played. Because it starts at 0, the first
	 * notification always passes the 20-second check.
	 */
	private long lastClickTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs for every action before dispatch, so the extras of each broadcast
		// appear in the log whatever branch follows.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " 
			+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			NotifyMessage notifyMessage= getMessageData(bundle);
			// The badge count is stored under ShortcutBadgerNum and rises by one for each received
			// notification. For example, a stored 4 becomes 5 and the launcher icon shows 5.
			// Nothing in this receiver lowers it.
			int num = PrefUtils.getInt(context, "ShortcutBadgerNum", 0)+1;
			  PrefUtils.putInt(context, "ShortcutBadgerNum", num);
			  ShortcutBadger.applyCount(context, num);

			  // Sound is played only when the push extras name exactly sound.mp3. The file itself
			  // is read from the app assets, not from the payload.
			  if (notifyMessage!=null&&notifyMessage.sound!=null&&"sound.mp3".equals(notifyMessage.sound)) {
				  try {
					  long now= System.currentTimeMillis();
				  // play the sound at most once every 20 seconds
				  if ((now-lastClickTime>=20000)){
					  // The timestamp is updated before playback starts. A notification at 5,000
					  // ms after one at 0 stays silent, while one at 20,000 ms plays.
					  lastClickTime = now;
					  // openFd needs the asset to be stored uncompressed. Any exception from here
					  // on falls to the catch, and the notification stays silent.
					  AssetFileDescriptor fd =context.getAssets().openFd("sound.mp3");
					  MediaPlayer mp = new MediaPlayer();
					  mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					  mp.setLooping(false);
					  // prepare() loads the asset synchronously on this thread before start().
					  // Looping is off, so playback ends after one pass.
					  mp.prepare();
					  mp.start();
				  }
				  }
				  catch (Exception e){
					  e.printStackTrace();
				  }
			  }

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			// If the result is null, reading its fields inside the try throws, and the catch below
			// opens MainActivity.
			NotifyMessage notifyMessage= getMessageData(bundle);
            Intent i=null;
			try {
				// Types are matched case-sensitively in this order: a, b, TZ, XY, XT, SFJHY. Each
				// opens its own screen with IDs from the payload as extras. Any other non-empty
				// type opens MainActivity.
				if (notifyMessage.type!=null&&"a".equals(notifyMessage.type)){
					//serviceplan,planInfo
					i=new Intent(context,PlanInfoWebViewActivity.class);
					i.putExtra("planId",notifyMessage.id);
					i.putExtra("link", notifyMessage.link);
					i.putExtra("writer",notifyMessage.writer);
					i.putExtra("type_flag", notifyMessage.flag);

				}else if (notifyMessage.type!=null&&"b".equals(notifyMessage.type)){
					//consult_consulting
					i = new Intent(context,
							ReplyListActivity.class);
					i.putExtra("userId", notifyMessage.from_user_id);
					i.putExtra("name", notifyMessage.from_user_name);
					i.putExtra("replyId", notifyMessage.replyId);
					i.putExtra("healingId", notifyMessage.healing_id);
					i.putExtra("push_flag", "push");
				}
				else if (notifyMessage.type!=null&&"TZ".equals(notifyMessage.type)){

					i = new Intent(context,
							AddWeightActivity.class);
					i.putExtra("userId", notifyMessage.userId);
					i.putExtra("planId", notifyMessage.planId);
					i.putExtra("typeFlag", "push");
					i.putExtra("hasUserWriterOrNot", "0");

					i.putExtra("planExecDate",  notifyMessage.planExecDate);
					i.putExtra("name",  notifyMessage.dossierName);
					i.putExtra("height", notifyMessage.height);
					i.putExtra("weight",  notifyMessage.weight);

				}
				else if (notifyMessage.type!=null&&"XY".equals(notifyMessage.type)){

					i = new Intent(context,
							AddBloodPressureActivity.class);
					i.putExtra("userId", notifyMessage.userId);
					i.putExtra("planId", notifyMessage.planId);
					i.putExtra("typeFlag", "push");
					i.putExtra("hasUserWriterOrNot", "0");

					i.putExtra("planExecDate",  notifyMessage.planExecDate);
					i.putExtra("name",  notifyMessage.dossierName);
					i.putExtra("dossierId", notifyMessage.dossierId);
					i.putExtra("highPressure",  notifyMessage.highPressure);
					i.putExtra("lowPressure",  notifyMessage.lowPressure);
					i.putExtra("heartRate",  notifyMessage.heartRate);
				}
				else if (notifyMessage.type!=null&&"XT".equals(notifyMessage.type)){
					//监测血糖
					i = new Intent(context,
							BloodSugarMonitorActivity.class);
					i.putExtra("userId", notifyMessage.userId);
					i.putExtra("planId", notifyMessage.planId);
					i.putExtra("writer", "0");  //只能查看
					i.putExtra("planExecDate",  notifyMessage.planExecDate);
				}
				else if (notifyMessage.type!=null&&"SFJHY".equals(notifyMessage.type)){
					i = new Intent(context,
							FindCourseByHealingActivity.class);
					i.putExtra("dossierId", notifyMessage.dossierId);
					i.putExtra("healingId",  notifyMessage.healingId);
					i.putExtra("pushFlag","pushFlag");
				}
				else if (notifyMessage.type!=null&&!"".equals(notifyMessage.type)){
					i=new Intent(context,MainActivity.class);
				}
				else //兼容推送 验证码
					if (notifyMessage.codeId!=null&&"VC".equals(notifyMessage.codeId)){
					i=new Intent(context,MainActivity.class);
					i.putExtra("message",1); //去消息界面
				}


			}
			catch (Exception e){
				// Any exception while building the intent still lands the user on MainActivity.
				i=new Intent(context, MainActivity.class);
			}

			if (i != null) {
				// NEW_TASK is required because a receiver context has no activity task to start
				// into. CLEAR_TOP removes any activities above an existing instance of the target
				// in its task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Reads the JSON in the JPush extra string and maps it onto NotifyMessage with Gson. Every
	 * square bracket, including any inside string values, is first turned into a curly brace
	 * before Gson parses the text. Fields absent from the JSON keep their default values.
	 */
	private NotifyMessage getMessageData(Bundle bundle) {
		String requestResult = bundle
				.getString(JPushInterface.EXTRA_EXTRA);
		requestResult = requestResult.replaceAll("\\[", "\\{");
		requestResult = requestResult.replaceAll("\\]", "\\}");
		Gson gson = new Gson();
		Type type = new TypeToken<NotifyMessage>() {
		}.getType();
		return (NotifyMessage) gson.fromJson(requestResult, type);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is logged and skipped. Text that is not a JSON object logs an
				// error and adds no lines.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey
								+ " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
