package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 病程类型
 */
public class HealingGroupItem4Json extends BaseBeanMy {
    public List<HealingGroupItem> data;

    public HealingGroupItem4Json() {
    }

    public HealingGroupItem4Json(boolean success, String msg) {
        super(success, msg);
    }

    public static class HealingGroupItem implements Serializable {
        public String id;
        public String parent_id;
        public String type_name;
        public boolean ischecked;
    }
}
