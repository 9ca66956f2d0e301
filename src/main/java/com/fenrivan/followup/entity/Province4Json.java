package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 省份列表
 */
public class Province4Json extends BaseBeanMy {
    public List<Province> data;
}
