/*
 * One row of the conversation list, with all fields held as Strings. Counts such as notReadNum,
 * groupCount and leave_msg_count arrive as text and must be parsed before any arithmetic.
 * msg_category tells the row's source, and the group fields are used when the row is a group
 * conversation.
 */
package com.fenrivan.followup.entity;

/**
 * 会话列表界面
 */

public class MessageListItem {

    /**
     * 融云id
     */
    public String userId;
    /**
     * 患者姓名
     */
    public String name;
    /**
     * 问题内容
     */
    public String content;
    /**
     * 发送消息的时间
     */
    public String send_time;
    /**
     * 未读消息数量
     */
    public String notReadNum;
    /**
     * 发送消息id
     */
    public String msgId;
    /**
     * 消息类型
     */
    public String msg_type;

    /**
     * 群组的名称
     */
    public String groupName;
    /**
     * 群组的id
     */
    public String groupId;


    /**
     * 会话来源
     * "MessageFromCsm":会诊 ;"MessageFromMsg":受邀加入 ;"MessageFromGroup":群消息
     */
    public String msg_category;

    /**
     * 群的数量
     */
    public String groupCount;
    /**
     * Unlike the surrounding fields, this one has no comment, and this class never reads it.
     */
    public String classFlag;
    /**
     * 留言数量
     */
    public String leave_msg_count;

    /**
     * 来自的id
     */
    public String from_id;

    /**
     * 群医生头像URL
     */
    public String doctor_head_url;

    /**
     * Display fields for the doctor, alongside doctor_head_url.
     */
    public String title_name;

    public String hos_name;
    /**
     * 会诊发起的id
     */
    public String additional_info;
    /**
     * Kept separately from from_id and userId; this class does not relate the three.
     */
    public String doctor_id;

}
