package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 常用病程类型
 */
public class HealingGroupType4Json extends BaseBeanMy {
    public List<HealingGroupType> data;

    public HealingGroupType4Json() {
    }

    public HealingGroupType4Json(boolean success, String msg) {
        super(success, msg);
    }
}
