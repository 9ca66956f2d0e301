package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 可分享的患者
 */
public class PatientInfo1 implements Serializable {
    public String id;
    public String name;
    public String gender_code;
    public String birth_date;
    public String diagnose;
    public String topic_name;
}
