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

    public String getEmrDiagResult() {
        return emrDiagResult;
    }

    public String getEmrExTreatPlan() {
        return emrExTreatPlan;
    }

    public String getEmrPatRegType() {
        return emrPatRegType;
    }

    public String getEmrTreatPlan() {
        return emrTreatPlan;
    }

    public String getEmrTreatType() {
        return emrTreatType;
    }
}
