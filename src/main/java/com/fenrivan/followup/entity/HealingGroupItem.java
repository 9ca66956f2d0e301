package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 病程目录项
 */
public class HealingGroupItem implements Serializable {
    public String id;
    public String parent_id;
    public String common_type_id;
    public String type_name;
    public boolean ischecked;
}
