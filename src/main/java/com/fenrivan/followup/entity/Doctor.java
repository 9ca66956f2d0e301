package com.fenrivan.followup.entity;

/**
 * 提交的医生信息
 */
public class Doctor {
    public String doctorId;
    public String name;
    public String idCard;
    public String email;
    public String hospitalId;
    public String hospitalName;
    public String departmentId;
    public String departmentSubId;
    public String departmentTel;
    public String titleId;
    public String goodDisease;
    public String simpleDesc;
    public String fileUuid;
    public String fileUuidReg;
    public String photoUrl;
}
