package com.fenrivan.followup.view.dossier;

import java.io.Serializable;

/**
 * 医嘱
 */
public class AdvInfo implements Serializable {
    public String advContent;
    public String advType;
    public String advUnit;
    public String startDate;
    public String startDept;
    public String startDoctor;
    public String startTime;
    public String stopDate;
    public String stopDoctor;
    public String stopTime;
}
