package com.fenrivan.followup.entity;

/**
 * 订单详情内容页面
 */

public class OrderDetailBean {

    /**
     * 患者姓名
     */
    public String name;
    /**
     * 患者年龄
     */
    public int age;
    /**
     * 服务类型
     */
    public String typeDesc;
    /**
     * 预约时间
     */
    public String date;
    /**
     * 订单金额
     */
    public double doctorShareAmount;
}
