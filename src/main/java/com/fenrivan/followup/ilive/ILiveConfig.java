package com.fenrivan.followup.ilive;

/**
 * 视频通话的登录签名和房间号（同 view.ilive.ILiveConfig）
 */
public class ILiveConfig extends com.fenrivan.followup.view.ilive.ILiveConfig {
}
