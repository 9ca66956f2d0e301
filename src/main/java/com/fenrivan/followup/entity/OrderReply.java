package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 图文咨询回复
 */
public class OrderReply implements Serializable {
    public String orderNo;
    public String userId;
    public String name;
    public String replyFrom;
    public String replyContent;
    public String replyDate;
    public String attachmentUrl;
    public String speechTime;
}
