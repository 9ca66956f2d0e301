/*
 * Response model whose payload is a single OrderDetail.
 */
package com.fenrivan.followup.entity;

/**
 * 某订单详情
 */
public class OrderDetail4Json extends BaseBeanMy {

    public OrderDetail data;

    /**
     * Sets the inherited fields directly after the implicit no-arg super() call, rather than
     * passing them to a parent constructor.
     */
    public OrderDetail4Json(boolean success, String msg) {
        super.success = success;
        super.msg = msg;
    }

    public OrderDetail4Json() {

    }
}
