package com.fenrivan.followup.entity.message;

import java.io.Serializable;

/**
 * 未读消息数: one per child of the message tab (patients, doctors, team, abnormal reminders)
 */
public class NoMessageReadNum implements Serializable {
    public int csmMsgNum;
    public int doctorMsgNum;
    public int teamMsgNum;
    public int abnormalReminderNum;
}
