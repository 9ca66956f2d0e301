package com.fenrivan.followup.entity;

/**
 * 省份
 */
public class Province {
    public String id;
    public String provinceDesc;
}
