package com.fenrivan.followup.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrivan.followup.view.Callback;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选日期的对话框，选中的日期（yyyy-MM-dd）写入文本框
 */
public class DateDialogUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** 任意日期 */
    public static void allDateAutoSetTextView(Context context, TextView textView) {
        show(context, textView, null, null, false);
    }

    /** 不晚于今天 */
    public static void beforeTodayAutoSetTextView(Context context, TextView textView) {
        show(context, textView, null, new Date(), false);
    }

    /** 不晚于今天，可清空 */
    public static void beforeTodayAutoWithCleanSetTextView(Context context, TextView textView) {
        show(context, textView, null, new Date(), true);
    }

    /** 从 from 起 days 天之内 */
    public static void limitFromAutoSetTextView(Context context, TextView textView, String from, int days) {
        Date start = DateUtil.getDate(from, DATE_FORMAT);
        Date end = null;
        if (start != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            calendar.add(Calendar.DAY_OF_MONTH, days);
            end = calendar.getTime();
        }
        show(context, textView, start, end, false);
    }

    /** 本月及以前的月份（yyyy-MM） */
    public static void beforeThisMonthAutoSetTextView(Context context, TextView textView, Callback<String> callback) {
        String[] months = new String[120];
        for (int i = 0; i < months.length; i++) {
            months[i] = DateUtil.getPreviousMonth(i);
        }
        pick(context, textView, months, callback);
    }

    /** 今年及以前的年份（yyyy） */
    public static void beforeThisYearAutoSetTextView(Context context, TextView textView, Callback<String> callback) {
        String[] years = new String[30];
        for (int i = 0; i < years.length; i++) {
            years[i] = DateUtil.getPreviousYear(i);
        }
        pick(context, textView, years, callback);
    }

    private static void show(Context context, final TextView textView, Date min, Date max, boolean clean) {
        Calendar calendar = Calendar.getInstance();
        Date shown = DateUtil.getDate(textView.getText().toString(), DATE_FORMAT);
        if (shown != null) {
            calendar.setTime(shown);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTime());
        }
        if (clean) {
            dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "清空", (d, which) -> textView.setText(""));
        }
        dialog.show();
    }

    private static void pick(Context context, final TextView textView, final String[] values, final Callback<String> callback) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(textView.getText().toString())) {
                picker.setValue(i);
            }
        }
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    String value = values[picker.getValue()];
                    textView.setText(value);
                    if (callback != null) {
                        callback.onCallback(value);
                    }
                })
                .show();
    }
}
