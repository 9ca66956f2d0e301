/*
 * Screen that adds a schedule entry for a given date or edits an existing one, storing it through
 * ScheduleDao and setting an alarm that later fires AlarmReceiver. The int extra id chooses the
 * mode: 0 means add, and any other value loads that row. The time field opens a time-picker dialog
 * instead of taking typed input, and the right-hand title button saves or updates before the
 * activity finishes.
 */
package com.fenrivan.followup.clander;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenrivan.followup.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 *         添加日程到数据库
 */
public class AddScheduleActivity extends Activity implements View.OnClickListener {
	private ImageView tv_leftImage;
	private TextView tv_centerTitle;
	private TextView tv_rightImage;
	private EditText et_content;
	private EditText et_time;
	private ScheduleDao dao;
	private ScheduleInfo info;
	private Bundle bd;
	private String currentDate;
	private AlarmManager aManager;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_schedule);
		dao = new ScheduleDao(getApplicationContext());
		bd = getIntent().getExtras();
		// AlarmReceiver starts this screen with the schedule's id, so a tapped notification opens
		// it in edit mode.
		id = getIntent().getIntExtra("id", 0);
		// Read only by saveSchedule; when the screen is launched from AlarmReceiver the extras
		// hold only id, so this is null.
		currentDate = bd.getString("currentDate");
		initView();
		// Returning true consumes every touch, so the field's own handling never runs and the time
		// can only come from the dialog.
		et_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down event opens the dialog, so a single tap does not open one dialog
				// per move and up event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(AddScheduleActivity.this);
					final TimePicker timePicker = new TimePicker(
							getApplicationContext());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					timePicker.setCurrentHour(calendar
							.get(Calendar.HOUR_OF_DAY));
					timePicker.setCurrentMinute(12);
					timePicker.setBackgroundColor(getResources().getColor(
							R.color.black));
					builder.setTitle("选择提醒时间");
					builder.setView(timePicker);
					builder.setPositiveButton("确  定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Hour and minute are joined without zero padding, so 9 and 5
									// give 9:5, which convert2long's HH:mm parse still reads as
									// 09:05.
									StringBuffer sb = new StringBuffer();
									sb.append(timePicker.getCurrentHour())
											.append(":")
											.append(timePicker
													.getCurrentMinute());
									et_time.setText(sb);
									et_content.requestFocus();
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				return true;
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		tv_leftImage = (ImageView) findViewById(R.id.tv_leftImage);
		tv_centerTitle = (TextView) findViewById(R.id.tv_centerTitle);
		tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);
		et_content = (EditText) findViewById(R.id.et_content);
		et_time = (EditText) findViewById(R.id.et_time);
		tv_leftImage.setOnClickListener(this);
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);
		// In edit mode the row is loaded once into info, which updateSchedule later compares
		// against and overwrites.
		if (id == 0) {
			tv_centerTitle.setText("添加日程");
			tv_rightImage.setText("添加");
		} else {
			tv_centerTitle.setText("修改日程");
			tv_rightImage.setText("修改");
			info = dao.findById(id);
			et_content.setText(info.content);
			et_time.setText(info.time);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_leftImage:
			finish();
			break;
		case R.id.tv_rightImage:
			if (id == 0) {
				saveSchedule();
			} else {
				updateSchedule();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 点击修改进入此方法
	 */
	private void updateSchedule() {
		String content = et_content.getText().toString();
		String time = et_time.getText().toString();
		if (time == null || time.equals("")) {
			Toast.makeText(getApplicationContext(), "日程时间不能为空", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			if (content == null || content.equals("")) {
				Toast.makeText(getApplicationContext(), "日程内容不能为空",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Unchanged text returns here before any database write or alarm change.
				if (content.equals(info.content) && time.equals(info.time)) {
					Toast.makeText(getApplicationContext(), "内容没有变动",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					info.content = content;
					info.time = time;
					// Only time and content are written; the row keeps its date, and the alarm
					// below is built from that stored date.
					dao.upDateById(info);
					aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					Intent intent = new Intent(this, AlarmReceiver.class);
					intent.putExtra("content", info.content);
					intent.putExtra("id", id);
					// The same request code (the row id) and the same target match the
					// PendingIntent set when the entry was added, so set replaces that alarm, and
					// FLAG_UPDATE_CURRENT puts the new content in its extras.
					PendingIntent operation = PendingIntent.getBroadcast(this,
							id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// Type 0 is AlarmManager.RTC, wall-clock time. If parsing fails, convert2long
					// gives 0, a time already past, and such an alarm fires at once.
					aManager.set(0,
							convert2long(info.date + " " + time,
									"yyyy-MM-dd HH:mm"), operation);
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}
	}

	/**
	 * 点击添加进入此方法
	 */
	private void saveSchedule() {
		String time = et_time.getText().toString();
		String content = et_content.getText().toString();
		if (time == null || time.equals("")) {
			Toast.makeText(getApplicationContext(), "日程时间不能为空", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			if (content == null || content.equals("")) {
				Toast.makeText(getApplicationContext(), "日程内容不能为空",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				ScheduleInfo info = new ScheduleInfo();
				info.content = content;
				info.date = currentDate;
				info.time = time;
				// This local id shadows the field, which is 0 in add mode; the new row's id
				// becomes both the request code and the id extra.
				int id = dao.insertForId(info);
				aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent intent = new Intent(this, AlarmReceiver.class);
				intent.putExtra("content", info.content);
				intent.putExtra("id", id);
				PendingIntent operation = PendingIntent.getBroadcast(this, id,
						intent, 0);
				aManager.set(
						0,
						convert2long(info.date + " " + time,
								"yyyy-MM-dd HH:mm"), operation);
				Toast.makeText(getApplicationContext(), "添加成功",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dao.close();
	}

	/**
	 * Parses with the given pattern in the default locale and time zone and returns epoch
	 * milliseconds; on a ParseException it prints the trace and returns 0.
	 */
	public long convert2long(String date, String pattern) {
		try {
			SimpleDateFormat sf = new SimpleDateFormat(pattern);
			Date d = sf.parse(date);
			long l = d.getTime();
			return l;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
