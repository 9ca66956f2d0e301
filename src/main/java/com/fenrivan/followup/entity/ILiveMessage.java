package com.fenrivan.followup.entity;

/**
 * 视频/语音通话消息：房间号和类型（VC 视频，AC 语音）
 */
public class ILiveMessage {
    public String roomId;
    public String type;

    public ILiveMessage(String roomId, String type) {
        this.roomId = roomId;
        this.type = type;
    }
}
