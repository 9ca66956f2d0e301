package com.fenrivan.followup.entity.message;

import java.io.Serializable;

/**
 * 系统消息（status 为 N 表示未读）
 */
public class Message implements Serializable {
    public String from_user_name;
    public String time_desc;
    public String msg_content;
    public String status;
}
