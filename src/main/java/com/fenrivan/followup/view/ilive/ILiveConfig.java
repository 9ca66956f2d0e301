package com.fenrivan.followup.view.ilive;

/**
 * 视频通话的登录签名和房间号（服务端下发）
 */
public class ILiveConfig {
    public String userSig;
    public String roomID;
}
