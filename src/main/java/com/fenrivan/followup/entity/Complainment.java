package com.fenrivan.followup.entity;

/**
 * 投诉意见
 */
public class Complainment {
    public String userId;
    public String contactTel;
    public String complsContent;
}
