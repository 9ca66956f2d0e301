package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 病程类型
 */
public class HealingGroupItem4Json extends BaseBeanMy {
    public List<HealingGroupItem> data;
}
