package com.fenrivan.followup.entity;

/**
 * 停诊通知
 */
public class StopNoticeBill {
    public String doctorId;
    public String notice;
    public String tabId;
}
