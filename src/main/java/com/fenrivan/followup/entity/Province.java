package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 省份
 */
public class Province implements Serializable {
    public String id;
    public String provinceDesc;
}
