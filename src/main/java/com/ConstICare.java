package com;

/**
 * Paths appended to the account server's address, and the chat server.
 */
public class ConstICare {
    /** 极光推送注册: ("s" + doctorId, deviceId) */
    public static final String API_REGISTER_JPUSH = "zzzxyyMhealth/dhccApi/jpush/register/%s/%s";
    /** 医生收入明细: (begDate, endDate) */
    public static final String API_DOC_INCOME_DETAIL = "zzzxyyMhealth/dhccApi/doctor/incomeDetail/%s/%s";

    /** 聊天服务器 (XMPP): host, set with -Dfollowup.chat.host, this machine by default */
    public static final String HOST = System.getProperty("followup.chat.host", "localhost");
    public static final int PORT = Integer.getInteger("followup.chat.port", 5222);
    /** XMPP domain of the chat accounts: user@SERVICE_NAME */
    public static final String SERVICE_NAME = System.getProperty("followup.chat.service", "localhost");
}
