package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 历史处方
 */
public class HistoryPresctiption implements Serializable {
    public String prescriptionId;
    public String createTime;
    public String matchedMedicineNames;
    public String unmatchedMedicineNames;
    public boolean isChecked;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMatchedMedicineNames() {
        return matchedMedicineNames;
    }

    public String getUnmatchedMedicineNames() {
        return unmatchedMedicineNames;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
