package com.fenrivan.followup.view;

import java.io.Serializable;

/**
 * 待办中患者的一个随访计划
 */
public class TodoPlan implements Serializable {
    public String id;
    public String link;
}
