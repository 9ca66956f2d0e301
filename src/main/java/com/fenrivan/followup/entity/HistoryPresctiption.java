package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 历史处方
 */
public class HistoryPresctiption implements Serializable {
    public String prescriptionId;
    public String createTime;
    public List<String> matchedMedicineNames;
    public List<String> unmatchedMedicineNames;
    public boolean isChecked;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getMatchedMedicineNames() {
        return matchedMedicineNames;
    }

    public List<String> getUnmatchedMedicineNames() {
        return unmatchedMedicineNames;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
