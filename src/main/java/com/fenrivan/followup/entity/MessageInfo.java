/*
 * A custom leave-a-message reply, with every field held as a String, including the timeLength
 * duration and the date values.
 */
package com.fenrivan.followup.entity;

/**
 * 留言回复的自定义消息
 */
public class MessageInfo  {
	public String id;
	public String doctorId;
	public String msgId;
	public String timeLength;
	public String replyDate;
	public String replyContent;
	public String disabled;
	public String userId;
	public String createId;
	public String creatDate;
	public String replyType;
	public String uuid;
}
