package com.fenrivan.followup.entity.user;

import java.io.Serializable;

/**
 * 医生个人信息
 */
public class DoctorInfoNew implements Serializable {
    public String doctorAvatarUrl;
    public String name;
    public String idCardNo;
    public String hospitalId;
    public String hospitalName;
    public String departmentId;
    public String subDepartmentId;
    public String departmentTel;
    public String titleId;
    public String personalProfile;
    public String skilledIn;
}
