package com.fenrivan.followup.view.dossier;

import java.io.Serializable;

/**
 * 手术
 */
public class SurgeInfo implements Serializable {
    public String surgeCode;
    public String surgeName;
    public String surgeDate;
    public String surgeLevel;
    public String surgeDoctor;
    public String surgeDoctor1;
    public String surgeDoctor2;
    public String anesthType;
    public String anesthDoctor;
    public String incHealingLevel;
}
