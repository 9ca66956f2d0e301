package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 群发记录查询
 */
public class MsgLog implements Serializable {
    public String doctorId;
    public String msgKind;
    public String msgTimeStart;
    public String msgTimeEnd;
    public String receiverName;
    public String receiverTelephone;
    public String sendState;
    public String pageNo;
    public String pageSize;
}
