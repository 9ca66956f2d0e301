package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 可添加的常用病程类型
 */
public class HealingGroupType implements Serializable {
    public String common_type_id;
    public String type_name;
    public boolean checked;
}
