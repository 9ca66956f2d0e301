package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 病程目录（含子目录）
 */
public class HealingAllGroupItem implements Serializable {
    public String id;
    public String type_name;
    public boolean ischecked;
    public List<HealingGroupItem> children_type;
}
