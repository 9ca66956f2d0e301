package com;

/**
 * Paths appended to the account server's address, and the chat server.
 */
public class ConstICare {
    /** 极光推送注册: ("s" + doctorId, deviceId) */
    public static final String API_REGISTER_JPUSH = "zzzxyyMhealth/dhccApi/jpush/register/%s/%s";
    /** 医生收入明细: (begDate, endDate) */
    public static final String API_DOC_INCOME_DETAIL = "zzzxyyMhealth/dhccApi/doctor/incomeDetail/%s/%s";
}
