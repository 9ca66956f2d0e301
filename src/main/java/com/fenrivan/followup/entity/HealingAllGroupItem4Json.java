package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 全部病程类型
 */
public class HealingAllGroupItem4Json extends BaseBeanMy {
    public List<HealingAllGroupItem> data;

    public HealingAllGroupItem4Json() {
    }

    public HealingAllGroupItem4Json(boolean success, String msg) {
        super(success, msg);
    }

    public static class HealingAllGroupItem implements Serializable {
        public String id;
        public String type_name;
        public boolean ischecked;
        public List<HealingGroupItem4Json.HealingGroupItem> children_type;
    }
}
