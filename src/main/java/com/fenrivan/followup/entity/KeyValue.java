package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 键值: 选项的 id 与显示的名称
 */
public class KeyValue implements Serializable {
    public String id;
    public String name;

    public KeyValue(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
