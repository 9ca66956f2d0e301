package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 病程类型排序
 */
public class HealingGroupSort implements Serializable {
    public String id;
    public int sort;
}
