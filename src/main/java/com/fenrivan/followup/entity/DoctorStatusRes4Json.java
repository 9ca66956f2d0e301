package com.fenrivan.followup.entity;

/**
 * 医生服务状态
 */
public class DoctorStatusRes4Json extends BaseBeanMy {
    public DoctorStatus data;

    public static class DoctorStatus {
        public String app_status;
    }
}
