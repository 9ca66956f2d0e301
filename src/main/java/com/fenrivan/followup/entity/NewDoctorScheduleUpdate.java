package com.fenrivan.followup.entity;

/**
 * 修改出诊时间
 */
public class NewDoctorScheduleUpdate extends NewDoctorScheduleSave {
    public String scheduleId;
}
