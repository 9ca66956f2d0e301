/*
 * Model for a pushed notification, with every field held as a String. It holds the message type
 * and the ids it refers to, plus health readings such as weight, blood pressure, heart rate and
 * height.
 */
package com.fenrivan.followup.entity;

/**
 * 消息推送得到的消息实体
 */

public class NotifyMessage {

    public String id;
    /**
     * 消息类型
     */
    public String type;

    /**
     * 计划id
     */
    public String planId;
    /**
     * 聊天信息id
     */
    public String replyId;
    /**
     * 会诊对应健康档案id
     */
    public String codeId;

    /**
     * 计划执行时间
     */
    public String planExecDate;

    /**
     * Vital-sign readings are text, so a caller must parse them before comparing or charting.
     */
    public String weight;
    public String highPressure;
    public String heartRate;
    public String lowPressure;
    public String height;
    public String sound;
    public String flag;

    public String dossierId;
    /**
     * 随访id
     */
    public String healingId;
    public String link;
    public String dossierName;
    public String writer;
    public String userId;
    /**
     * The sender's id and name, kept apart from userId.
     */
    public String from_user_id;
    public String from_user_name;
    /**
     * Sits beside healingId above, under a different naming style; this class does not relate the
     * two.
     */
    public String healing_id;
}
