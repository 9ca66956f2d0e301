package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.TeamInfo4Json;

import java.io.Serializable;
import java.util.List;

/**
 * 登录医生; kept as JSON in the preference "doctor".
 */
public class DoctorInfo implements Serializable {
    public String doctor_id;
    public String name;
    public String phone;
    public String default_dep_id;
    public List<TeamInfo4Json.TeamInfoData> teams;
    public String hospital_id;
    public String hospital_desc;
    public String hos_name;
    public String department_name;
    public String fileUuid;
    public String fileUuid_reg;
}
