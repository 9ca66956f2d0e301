package com.fenrivan.followup.entity;

/**
 * 医生停诊通知
 */
public class DoctorTitleRes4Json extends BaseBeanMy {
    public DoctorSchedule data;

    public static class DoctorSchedule {
        public String notice;
        public String tabId;
    }
}
