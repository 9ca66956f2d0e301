package com.fenrivan.followup.view.ilive;

import java.util.List;

/**
 * 视频通话房间事件的界面
 */
public interface IRoomView {
    void onCreateRoomSuccess();

    void onEnterRoom();

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(int errCode, String errMsg);

    void onRoomDisconnect();

    void onVideoRequestErr(int code, String errMsg);

    void onSendMessageSuccess(String msg);

    void onSendMessageError(String msg);

    void onMemberJoin(String account);

    void onMemberQuit(String account);

    void onGetGroupMembers(List<String> members);
}
