package com.fenrivan.followup.view.blood_pressure;

import java.io.Serializable;

/**
 * 保存血压心率
 */
public class SaveBPAndHR implements Serializable {
    public String createUser;
    public String userId;
    public String doctorId;
    public String planId;
    public String dossierId;
    public int heartRate;
    public int highPressure;
    public int lowPressure;
    public String measurDate;
    public String measurTime;
}
