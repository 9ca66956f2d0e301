/*
 * Mutable holder for the fields saved with a patient record, such as admission, surgery and leave
 * dates and hospital, doctor and card details. Every field is a public String, so dates keep
 * whatever text the caller puts in, and nothing here parses or checks them.
 */
package com.fenrivan.followup.entity;

import java.util.ArrayList;
import java.util.List;

public class SaveHealingInfo {

    public String id;
    public String uuid;
    public String teamId;
    public String topicId;
    public String createId;
    /**
     * Starts as an empty list, not null, so callers can add topic ids at once; topicId holds a
     * single id beside it.
     */
    public List<String> topicIds = new ArrayList<>();
    public String dossierId;
    public String regNo;
    public String inHosNo;
    public String wristbandNo;
    public String surgeDate;
    public String inHosDate;
    public String leaveDate;
    public String treatDate;
    public String lastMenstDate;
    public String hospital;
    public String department;
    public String diagnose;
    public String baseDisease;
    public String healingName;
    public String healingcardNo;
    public String healingDoctor;
    public String healingOtherInfo;
    public String remark;
    public String dossierType;
    public String disabled;
    public String dateType;
}
