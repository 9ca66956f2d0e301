/*
 * Plain stand-in for iLiveSDK's ILiveMessage (not served here, and no video or IM service can be
 * had): a room message: its type, conversation, peer and sender.
 */
package com.tencent.ilivesdk.data;

public abstract class ILiveMessage {
    private int msgType;
    private int conversationType;
    private String peer;
    private String sender;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getPeer() {
        return peer;
    }

    public String getSender() {
        return sender;
    }
}
