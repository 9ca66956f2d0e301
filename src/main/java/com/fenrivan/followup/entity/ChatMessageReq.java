/*
 * Outgoing chat message body with sender and receiver ids, message type and category, content,
 * status, duration, a user list and the sender's head image URL.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * @description: 发送消息体
 */
public class ChatMessageReq {
    public String msgType;
    public String msgCategory;
    public String atFlag;
    public String fromId;
    public String toId;
    public String additionalInfo;
    public String content;
    public String status;
    public String duration;
    public List<String> userList;
    public String doctorHeadUrl;
}
