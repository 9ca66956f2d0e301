package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 城市列表
 */
public class City4Json extends BaseBeanMy {
    public List<City> data;

    public City4Json() {
    }

    public City4Json(boolean success, String msg) {
        super(success, msg);
    }
}
