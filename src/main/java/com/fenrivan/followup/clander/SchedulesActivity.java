/*
 * Lists the schedules for one date, passed in the launching intent's extras as "currentDate", in a
 * swipe list backed by ScheduleDao. The list is reloaded from the database on every resume, so
 * edits made in AddScheduleActivity show on return. The add button and a tap on a row both open
 * AddScheduleActivity, the first with the received extras and the second with only the row's id.
 * Swiping a row away deletes that schedule, reloads the list and cancels its alarm broadcast,
 * which is matched by the schedule id.
 */
package com.fenrivan.followup.clander;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SchedulesActivity extends Activity implements View.OnClickListener{
	private ImageView tv_leftImage;
	private TextView tv_centerTitle;
	private TextView tv_rightImage;
	private SwipeListView lv_data;

	private String currentDate;
	private List<ScheduleInfo> mData;
	private ScheduleDao dao;
	private ScheduleAdapter adapter;
	
	/**
	 * Written in onCreate before reloadSlide reads it to size the swipe offset.
	 */
	public static int deviceWidth;
	private SQLiteDatabase db;
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		dao=new ScheduleDao(getApplicationContext());
		db = dao.getDataBase();
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		initView();
		// The launching intent must carry extras, because getExtras returns null without them and
		// the next line would then throw.
		extras = getIntent().getExtras();
		currentDate = extras.getString("currentDate");
		mData=new ArrayList<ScheduleInfo>();
		// The adapter holds this same list, so it is only ever cleared and refilled in place,
		// followed by notifyDataSetChanged, and never reassigned.
		adapter = new ScheduleAdapter(getApplicationContext(), mData,lv_data);
		lv_data.setAdapter(adapter);
		lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
		reloadSlide();
	}
	
	private void initView() {
		tv_leftImage=(ImageView)this.findViewById(R.id.tv_leftImage);
		tv_centerTitle=(TextView)this.findViewById(R.id.tv_centerTitle);
		tv_rightImage=(TextView)this.findViewById(R.id.tv_rightImage);
		lv_data=(SwipeListView)this.findViewById(R.id.lv_data);
		
		tv_leftImage.setOnClickListener(this);
		tv_centerTitle.setText("日程安排");
		tv_rightImage.setText("新增");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_leftImage:
			finish();
			break;
		case R.id.tv_rightImage:
			Intent intent = new Intent(SchedulesActivity.this, AddScheduleActivity.class);
			// Passes on the received extras, so the add screen gets the same currentDate.
			intent.putExtras(extras);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void reloadSlide() {
		// 仅允许向左滑动
		lv_data.setSwipeMode(3);
		lv_data.setSwipeActionLeft(0);
		// Multiplying before dividing keeps the integer result, e.g. a 1080 px wide screen gives
		// 1080 * 3 / 4 = 810 px, where 3 / 4 alone would be 0.
		lv_data.setOffsetLeft(deviceWidth * 3 / 4);
		lv_data.setAnimationTime(0);
		lv_data.setSwipeOpenOnLongPress(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mData.clear();
		// Runs after onCreate and on each return to this screen, so the first load also happens
		// here.
		mData.addAll(dao.findByDate(currentDate));
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dao.close();
	}
	
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
	    @Override
	    public void onClickFrontView(int position) {
	        super.onClickFrontView(position);
	        int id = mData.get(position).id;
	        Intent intent= new Intent(SchedulesActivity.this, AddScheduleActivity.class);
	        intent.putExtra("id", id);
	        startActivity(intent);
	    }
	    
	    @Override
	    public void onDismiss(int[] reverseSortedPositions) {
	        for (int position : reverseSortedPositions) {
	        	deltetSchedule(position);
	        }
	    }
	    /**
		 * 删除日程
		 */
		private void deltetSchedule(int index) {
			// The id is read before the reload below, because the reload can change which schedule
			// sits at each position.
			int id = mData.get(index).id;
			dao.deleteById(id);
			mData.clear();
			mData.addAll(dao.findByDate(currentDate));
			adapter.notifyDataSetChanged();
			/**
			 * 关闭提醒
			 */
			Intent intent = new Intent(SchedulesActivity.this, AlarmReceiver.class);
	        // The cancel finds the alarm only if it was set with a PendingIntent using the same
	        // request code (the schedule id) and an equal intent aimed at AlarmReceiver, since
	        // extras are ignored in that match.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(SchedulesActivity.this, id, intent, 0);
	        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	        alarmManager.cancel(pendingIntent);
		}
	}
}
