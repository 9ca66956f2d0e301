package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 可勾选的键值（boole 为 1 表示选中）
 */
public class KeyValueBoolean implements Serializable {
    public String id;
    public String name;
    public int boole;

    public KeyValueBoolean(String id, String name, int boole) {
        this.id = id;
        this.name = name;
        this.boole = boole;
    }
}
