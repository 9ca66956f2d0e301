package com.fenrivan.followup.entity;

/**
 * 待会诊实体对象
 */

public class OfficeOrder {
    public String orderId;//订单Id
    public String age;//患者年龄
    public String orderTime;//提交订单时间
    public String gender;//患者性别
    /**
     * A double, so rounding errors can show up when amounts are added.
     */
    public double orderPrice;//订单金额
    public String appointmentTime;
    public String requestTime;
    public String userName;//用户姓名
    /**
     * Milliseconds since the epoch, as with System.currentTimeMillis(); 0 means the value was not
     * set.
     */
    public long birthDate;//生日，单位毫秒值
    public String roomId;//被叫id
}
