/*
 * Stand-in for Android-PickerView 3.x's TimePickerView (not served here): wheels for the year
 * (1900-2100), month, day, hour, minute and second, those chosen by setType shown; 确定 hands the
 * chosen date to the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] FIELDS = new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** 各滚轮第 0 项对应的值 */
    private static final int[] FIRST = new int[]{START_YEAR, 1, 1, 0, 0, 0};

    private final OnTimeSelectListener listener;
    private final WheelView[] wheels;

    TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        wheels = addDefaultLayout(FIELDS.length, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTimeSelect(getSelectedDate(), v);
                dismiss();
            }
        });
        int[] last = new int[]{END_YEAR, 12, 31, 23, 59, 59};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setItems(range(FIRST[i], last[i]));
            wheels[i].setCyclic(builder.cyclic);
            wheels[i].setLabel(builder.labels[i]);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDayCount();
            }
        };
        wheels[0].setOnItemSelectedListener(updateDays);
        wheels[1].setOnItemSelectedListener(updateDays);
        setDate(Calendar.getInstance());
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> values = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            values.add(i);
        }
        return values;
    }

    /** 日的滚轮随年、月变化天数 */
    private void updateDayCount() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        wheels[2].setItems(range(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setDate(Calendar date) {
        wheels[0].setCurrentItem(date.get(Calendar.YEAR) - START_YEAR);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        updateDayCount();
        for (int i = 2; i < wheels.length; i++) {
            wheels[i].setCurrentItem(date.get(FIELDS[i]) - FIRST[i]);
        }
    }

    private Date getSelectedDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        for (int i = 0; i < wheels.length; i++) {
            date.set(FIELDS[i], wheels[i].getCurrentItem() + (i == 1 ? 0 : FIRST[i]));
        }
        return date.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String[] labels = new String[]{"", "", "", "", "", ""};
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 依次为年、月、日、时、分、秒是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** 单位显示在每一项后面 */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
