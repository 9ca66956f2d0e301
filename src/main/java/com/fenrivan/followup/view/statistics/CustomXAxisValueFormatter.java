/*
 * Formats chart x-axis labels. In "week" mode the values 1 to 7 become the Chinese numerals 一 to
 * 七, and every other value, in any mode, goes through a grouped whole-number pattern.
 */
package com.fenrivan.followup.view.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * X 轴格式化：按周统计时将 1~7 显示为中文数字
 */

public class CustomXAxisValueFormatter implements IAxisValueFormatter {


    private String timeFlag;
    private DecimalFormat mFormat;

    public CustomXAxisValueFormatter(String timeFlag) {
        this.timeFlag = timeFlag;
        // The pattern rounds to a whole number with comma grouping, so 12345.6 becomes "12,346".
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The comparisons are exact float matches, so in week mode 1.5 falls through to the
        // pattern and, with half-even rounding, shows "2".
        if (timeFlag.equals("week")) {
            if (value == 1) {
                return "一";
            } else if (value == 2) {
                return "二";
            } else if (value == 3) {
                return "三";
            } else if (value == 4) {
                return "四";
            } else if (value == 5) {
                return "五";
            } else if (value == 6) {
                return "六";
            } else if (value == 7) {
                return "七";
            } else {
                return mFormat.format(value);
            }

        } else {
            return mFormat.format(value);
        }

    }
}
