package com.fenrivan.followup.entity;

/**
 * 出诊时间
 */
public class NewDoctorSchedule {
    public String scheduleId;
    public String dayOfWeek;
    public String timePeriod;
    public String quota;
    public String resourceName;
    public String resourceAddr;
    public String remark;
}
