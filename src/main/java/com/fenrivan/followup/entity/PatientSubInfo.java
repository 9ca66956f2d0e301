package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者扩展信息
 */
public class PatientSubInfo implements Serializable {
    public String doctorId;
    public List<String> data;

    public PatientSubInfo(String doctorId, List<String> data) {
        this.doctorId = doctorId;
        this.data = data;
    }
}
