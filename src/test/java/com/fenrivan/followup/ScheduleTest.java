package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrivan.followup.clander.AddScheduleActivity;
import com.fenrivan.followup.clander.SchedulesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's schedules, from the more tab's 日程, with their alarm reminders. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    /** Adds a schedule on the add screen: the time through its picker, then the text. */
    private static void add(SchedulesActivity day, int hour, int minute, String content) {
        tap(day, R.id.tv_rightImage);
        AddScheduleActivity add = next(day, AddScheduleActivity.class);
        pickTime(add, hour, minute);
        type(add, R.id.et_content, content);
        tap(add, R.id.tv_rightImage);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    private static void pickTime(AddScheduleActivity add, int hour, int minute) {
        long now = SystemClock.uptimeMillis();
        add.findViewById(R.id.et_time).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) shadowOf(dialog).getView();
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void schedulesOfADayAreAddedRemindedEditedAndDeleted() throws Exception {
        Ui.backend();
        com.fenrivan.followup.view.MainActivity main = Ui.main(R.id.rb_more);
        tap(main, R.id.ll_schedule);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulesActivity.class.getName(), open.getComponent().getClassName());
        String today = open.getStringExtra("currentDate");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), today);
        ActivityController<SchedulesActivity> screen = Robolectric.buildActivity(SchedulesActivity.class, open).setup();
        SchedulesActivity day = screen.get();

        // the text forgotten first: the screen says so and stays
        tap(day, R.id.tv_rightImage);
        AddScheduleActivity add = next(day, AddScheduleActivity.class);
        pickTime(add, 9, 30);
        tap(add, R.id.tv_rightImage);
        assertEquals("日程内容不能为空", ShadowToast.getTextOfLatestToast());
        add.finish();

        add(day, 9, 30, "门诊");
        add(day, 14, 5, "病例讨论");
        screen.pause().resume();
        ListView list = day.findViewById(R.id.lv_data);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("9:30", row(list, 0, R.id.tv_time));
        assertEquals("病例讨论", row(list, 1, R.id.tv_content));

        // each schedule sets an alarm at its time; the alarm posts a notification that opens it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) day.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(today + " 9:30").getTime(), first.triggerAtTime);
        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) day.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(2);
        assertNotNull(reminder);
        Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
        // the other alarm's notification opens its own schedule
        alarms.getScheduledAlarms().get(1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent other = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertNotEquals(tapped.getIntExtra("id", 0), other.getIntExtra("id", 0));
        AddScheduleActivity edit = Robolectric.buildActivity(AddScheduleActivity.class, tapped).setup().get();
        assertEquals("门诊", ((TextView) edit.findViewById(R.id.et_content)).getText().toString());
        tap(edit, R.id.tv_rightImage);
        assertEquals("内容没有变动", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_content, "门诊（加号）");
        tap(edit, R.id.tv_rightImage);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // swiping a row open and tapping delete removes it and its alarm
        screen.pause().resume();
        assertEquals("门诊（加号）", row(list, 0, R.id.tv_content));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("门诊（加号）", row(list, 0, R.id.tv_content));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
