package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 新增病程类型
 */
public class HealingGroupAdd implements Serializable {
    public String doctorId;
    public String parentId;
    public String commonTypeId;
    public String typeName;
}
