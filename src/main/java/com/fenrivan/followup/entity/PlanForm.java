package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 计划表
 */
public class PlanForm implements Serializable {
    public String id;
    public String link;
    public String type_flag;
}
