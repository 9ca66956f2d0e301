package com.fenrivan.followup.entity;

/**
 * 城市
 */
public class City {
    public String id;
    public String cityDesc;
}
