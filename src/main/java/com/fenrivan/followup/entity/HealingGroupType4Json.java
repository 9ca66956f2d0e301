package com.fenrivan.followup.entity;

import java.io.Serializable;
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

    public static class HealingGroupType implements Serializable {
        public String common_type_id;
        public String type_name;
        public boolean checked;
    }
}
