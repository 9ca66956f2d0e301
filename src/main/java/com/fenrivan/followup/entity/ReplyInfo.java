/*
 * One reply in a follow-up message thread. It holds identifiers, content and type, plus optional
 * plan fields. isLatestAbnormalReminders is the only boolean.
 */
package com.fenrivan.followup.entity;

/**
 * 健康随访--留言回复
 */

public class ReplyInfo {

    public String id;
    public String disabled;
    public String creat_date;
    public String user_id;
    /**
     * "DoctorTextContent" 此表为医生回复模板
     */
    public String content_type;
    public String doctor_id;
    public String create_id;

    /**
     * Link and display fields attached to the reply: the result link, healing id, doctor avatar
     * and user name.
     */
    public String resultLink;
    public String healingId;
    public String doctorAvatarUrl;
    public String userName;
    /**
     * 1为文本 2为语音
     */
    public String reply_type;
    public String reply_content;
    public String reply_date;
    public String upload_attachment_url;

    /**
     * 健康随访私有化信息
     * 可选字段
     */
    public String writer;
    /**
     * Along with writer above, these optional plan fields tie a reply to one plan run.
     */
    public String plan_id;
    public String planExecDate;
    public String dossierId;
    public String uuid;
    /**
     * 非空是时间长度
     */
    public String time_length;
    /**
     * 图文咨询留言时判断的标志
     */
    public String finishCsmFlag;

    /**
     * 仅仅限制在健康指标超出范围的提醒列表的id,用来改变背景颜色为红色的黄色的判断
     * 注意:这个字段非接口返回,自己赋值的
     */
    public boolean isLatestAbnormalReminders;
    /**
     * Uses camelCase, while the other type field, reply_type, uses snake_case.
     */
    public String typeFlag;
}
