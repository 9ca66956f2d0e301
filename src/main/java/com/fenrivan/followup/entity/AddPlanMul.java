package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 添加计划
 */
public class AddPlanMul implements Serializable {
    public String healingId;
    public String formId;
    public String formFlag;
    public String planExeDate;
    public String remindContent;
}
