package com.fenrivan.followup.entity.user;

/**
 * 意见反馈
 */
public class FeedBackParam {
    public String userId;
    public String contactTel;
    public String complsContent;
}
