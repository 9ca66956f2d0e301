package com.fenrivan.followup.entity;

/**
 * 新增出诊时间
 */
public class NewDoctorScheduleSave {
    public String doctorId;
    public String dayOfWeek;
    public String timePeriod;
    public int quota;
    public String resourceName;
    public String resourceAddr;
    public String remark;
}
