package com.fenrivan.followup.ilive;

/**
 * 视频通话登录结果的界面
 */
public interface ILoginView {
    void onLoginSDKSuccess();

    void onLoginSDKFailed(int module, String errMsg);

    void updateLoginState(boolean hasLogined);

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(int module, String errMsg);
}
