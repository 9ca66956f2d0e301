package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 病历
 */
public class EmrInfo implements Serializable {
    public String emrDiagRegDate;
    public String emrDiagResult;
    public String emrExTreatPlan;
    public String emrPatRegType;
    public String emrTreatPlan;
    public String emrTreatType;

    public String getEmrDiagRegDate() {
        return emrDiagRegDate;
    }

    public void setEmrDiagRegDate(String emrDiagRegDate) {
        this.emrDiagRegDate = emrDiagRegDate;
    }

    public String getEmrDiagResult() {
        return emrDiagResult;
    }

    public void setEmrDiagResult(String emrDiagResult) {
        this.emrDiagResult = emrDiagResult;
    }

    public String getEmrExTreatPlan() {
        return emrExTreatPlan;
    }

    public void setEmrExTreatPlan(String emrExTreatPlan) {
        this.emrExTreatPlan = emrExTreatPlan;
    }

    public String getEmrPatRegType() {
        return emrPatRegType;
    }

    public void setEmrPatRegType(String emrPatRegType) {
        this.emrPatRegType = emrPatRegType;
    }

    public String getEmrTreatPlan() {
        return emrTreatPlan;
    }

    public void setEmrTreatPlan(String emrTreatPlan) {
        this.emrTreatPlan = emrTreatPlan;
    }

    public String getEmrTreatType() {
        return emrTreatType;
    }

    public void setEmrTreatType(String emrTreatType) {
        this.emrTreatType = emrTreatType;
    }
}
