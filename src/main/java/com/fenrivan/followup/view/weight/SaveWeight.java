package com.fenrivan.followup.view.weight;

import java.io.Serializable;

/**
 * 保存体重
 */
public class SaveWeight implements Serializable {
    public String userId;
    public String doctorId;
    public String planId;
    public String height;
    public String weight;
    public String measurDate;
}
