/*
 * Paged response model for a user's orders. pageData holds one page, with pageNo and pageSize as
 * text and totals as an int.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 *获取用户订单列表被解析后封装到此对象
 *
 */
public class OrderInfo4json extends BaseBeanMy {

    public OrderPageInfo data;

    public OrderInfo4json() {
    }

    public OrderInfo4json(boolean success, String msg) {
        super(success, msg);
    }

    /**
     * totals is the only numeric field, so page arithmetic needs pageNo and pageSize parsed first.
     */
    public class OrderPageInfo {
        public List<OrderInfo> pageData;
        public String pageSize;
        public String pageNo;
        public int totals;
    }
}
