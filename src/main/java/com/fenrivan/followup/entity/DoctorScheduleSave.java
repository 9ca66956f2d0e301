package com.fenrivan.followup.entity;

/**
 * 出诊时间: the same fields as 新增出诊时间
 */
public class DoctorScheduleSave extends NewDoctorScheduleSave {
}
