package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 出诊时间
 */
public class DoctorScheduleSave implements Serializable {
    public String doctorId;
    public String dayOfWeek;
    public String timePeriod;
    public String resourceName;
    public String resourceAddr;
    public String quota;
    public String remark;
}
