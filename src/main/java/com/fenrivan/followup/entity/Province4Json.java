package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 省份列表
 */
public class Province4Json extends BaseBeanMy {
    public List<Province> data;

    public Province4Json() {
    }

    public Province4Json(boolean success, String msg) {
        super(success, msg);
    }
}
