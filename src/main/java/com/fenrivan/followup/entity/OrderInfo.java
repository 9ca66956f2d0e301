package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderInfo implements Serializable {
    public String order_no;
    public int type_code;
    public String is_csm_user;
}
