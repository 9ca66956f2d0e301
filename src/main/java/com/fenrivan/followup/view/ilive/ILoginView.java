package com.fenrivan.followup.view.ilive;

/**
 * 视频通话登录结果的界面，登录前先拿到房间号
 */
public interface ILoginView extends com.fenrivan.followup.ilive.ILoginView {
    void onGetRoomId(String roomId);
}
