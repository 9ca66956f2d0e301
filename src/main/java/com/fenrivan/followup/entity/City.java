package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {
    public String id;
    public String cityDesc;
}
