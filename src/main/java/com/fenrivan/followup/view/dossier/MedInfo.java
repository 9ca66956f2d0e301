package com.fenrivan.followup.view.dossier;

import java.io.Serializable;

/**
 * 用药
 */
public class MedInfo implements Serializable {
    public String medicineName;
    public String medicineDosage;
    public String medicineUnit;
    public String medicineFreq;
    public String medicineInst;
    public String medicineMount;
}
