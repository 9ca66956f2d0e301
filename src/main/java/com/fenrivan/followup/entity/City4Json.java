package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 城市列表
 */
public class City4Json extends BaseBeanMy {
    public List<City> data;
}
