package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 全部病程类型
 */
public class HealingAllGroupItem4Json extends BaseBeanMy {
    public List<HealingAllGroupItem> data;
}
