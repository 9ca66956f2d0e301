package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 群发消息
 */
public class AllMessageInfo implements Serializable {
    public String doctorId;
    public String teamId;
    public String msg;
    public String msgType1;
    public String msgType2;
    public String idStr1;
    public String idStr2;
    public List<ReplyModelHyperlinkListEntity> hyperlinkList;
}
