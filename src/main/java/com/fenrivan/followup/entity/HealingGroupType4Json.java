package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 常用病程类型
 */
public class HealingGroupType4Json extends BaseBeanMy {
    public List<HealingGroupType> data;
}
