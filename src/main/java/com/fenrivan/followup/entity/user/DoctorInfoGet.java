package com.fenrivan.followup.entity.user;

/**
 * 提交医生信息后的返回
 */
public class DoctorInfoGet {
}
