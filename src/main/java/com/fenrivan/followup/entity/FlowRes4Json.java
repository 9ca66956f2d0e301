package com.fenrivan.followup.entity;

/**
 * 流量
 */
public class FlowRes4Json extends BaseBeanMy {
    public FlowRes4Json() {
    }

    public FlowRes4Json(boolean success, String msg) {
        super(success, msg);
    }
}
