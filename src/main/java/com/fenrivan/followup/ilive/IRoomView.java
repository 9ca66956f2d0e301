package com.fenrivan.followup.ilive;

/**
 * 视频通话房间事件的界面
 */
public interface IRoomView {
    void onEnterRoom();

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(int errCode, String errMsg);
}
