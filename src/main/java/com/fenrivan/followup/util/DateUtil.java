package com.fenrivan.followup.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化、解析与推算
 */
public class DateUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_FORMAT : pattern, Locale.CHINA);
    }

    /** 当前时间按格式输出，格式为空时为 yyyy-MM-dd HH:mm:ss */
    public static String getNowDateTime(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getDateToday(String pattern) {
        return getNowDateTime(pattern);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getNowDate() {
        return getNowDateTime(null);
    }

    public static String getDateTimeStr(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    /** 解析失败时为 null */
    public static Date getDate(String text, String pattern) {
        try {
            return text == null ? null : format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date string2Date(String text, String pattern) {
        return getDate(text, pattern);
    }

    /** 两个日期相隔的天数（按日历日） */
    public static int daysBetween(Date start, Date end) {
        long day = 24L * 60 * 60 * 1000;
        Calendar a = Calendar.getInstance();
        a.setTime(start);
        Calendar b = Calendar.getInstance();
        b.setTime(end);
        long offsetA = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long offsetB = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        return (int) (Math.floorDiv(offsetB, day) - Math.floorDiv(offsetA, day));
    }

    /** 本月往前 n 个月，yyyy-MM */
    public static String getPreviousMonth(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -n);
        return format("yyyy-MM").format(calendar.getTime());
    }

    /** 今年往前 n 年，yyyy */
    public static String getPreviousYear(int n) {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - n);
    }

    /** yyyy-MM 距本月的月数 */
    public static int compareMonthToNow(String month) {
        String[] parts = month.split("-");
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) - Integer.parseInt(parts[0])) * 12
                + now.get(Calendar.MONTH) + 1 - Integer.parseInt(parts[1]);
    }

    /** 从开始到现在的时长 mm:ss（满一小时为 HH:mm:ss） */
    public static String calculateHoldingTime(Date start) {
        long seconds = (System.currentTimeMillis() - start.getTime()) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 13 位毫秒时间按格式输出，不是毫秒数时原样返回 */
    public static String getDateStrBy13(String millis, String pattern) {
        if (millis == null || !millis.matches("\\d+")) {
            return millis;
        }
        return format(pattern).format(new Date(Long.parseLong(millis)));
    }

    /** 毫秒数或日期文字转为日期，格式为空时为 yyyy-MM-dd */
    public static String getDateStr(String time, String pattern) {
        String p = pattern == null ? "yyyy-MM-dd" : pattern;
        if (time != null && time.matches("\\d+")) {
            return getDateStrBy13(time, p);
        }
        return time == null || time.length() < p.length() ? time : time.substring(0, p.length());
    }
}
