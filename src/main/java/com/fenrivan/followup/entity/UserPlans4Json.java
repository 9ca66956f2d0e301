package com.fenrivan.followup.entity;

import java.util.List;
import java.util.Map;

/**
 * 患者计划
 */
public class UserPlans4Json extends BaseBeanMy {
    public List<Map<String, String>> data;
}
