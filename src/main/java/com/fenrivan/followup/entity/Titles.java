package com.fenrivan.followup.entity;

/**
 * 职称
 */
public class Titles {
    public String id;
    public String name;
    public boolean isChecked;
}
