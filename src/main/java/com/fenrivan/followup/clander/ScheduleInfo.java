package com.fenrivan.followup.clander;

/**
 * 日程: one row of the schedule table
 */
public class ScheduleInfo {
    public Integer id;
    public String date;
    public String time;
    public String content;
}
