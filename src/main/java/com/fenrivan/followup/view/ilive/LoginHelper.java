/*
 * Logs a user into the live SDK in two stages. login first asks ILiveApi for the room config, then
 * doLogin signs in with the returned userSig. If a session is already active, doLogin logs it out
 * first through logoutThenLogin, which calls doLogin again once logout succeeds. Results go back
 * to the ILoginView. The login flag is static and shared by every helper, while the current
 * account belongs to each instance; a successful login registers this helper with
 * StatusObservable, which is also installed as the SDK's user status listener.
 */
package com.fenrivan.followup.view.ilive;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import rx.functions.Action1;

public class LoginHelper implements ILiveLoginManager.TILVBStatusListener {

    private ILoginView loginView;
    /**
     * Static, so it is shared across all helpers and can be read through isLogin without an
     * instance.
     */
    private static boolean mLoginState = false;
    private String mCurrentAccount;

    public LoginHelper(ILoginView loginView) {
        this.loginView = loginView;
    }

    public void login(String account) {
        // onGetRoomId is called right after doLogin is started, not from its success callback; a
        // request error reaches the view as code -1 with the exception message.
        ILiveApi.getIns().getRoomInfo(account)
            .subscribe(new Action1<ILiveConfig>() {
                public void call(ILiveConfig config) {
                    doLogin(account, config.userSig);
                    loginView.onGetRoomId(config.roomID);
                }
            }, new Action1<Throwable>() {
                public void call(Throwable e) {
                    loginView.onLoginSDKFailed(-1, e.getMessage());
                }
            });
    }

    private void doLogin(final String account, String sig) {
        boolean isLogin = isLogin();
        // 如果已经登录成功，那么一定要先退出登录
        if( isLogin ) {
            // The current session is logged out first and the login runs once logout succeeds;
            // for another account the notice is printed as well.
            if( account.equals(mCurrentAccount) ) {
                logoutThenLogin(account, sig);
            } else {
                System.out.println("请先注销" + mCurrentAccount);
                logoutThenLogin(account, sig);
            }
        } else {
            ILiveLoginManager.getInstance().iLiveLogin(account, sig, new ILiveCallBack() {
                @Override
                public void onSuccess(Object UserSig) {
                    mLoginState = true;
                    loginView.onLoginSDKSuccess();

                    StatusObservable.getInstance().addObserver(LoginHelper.this);
                    ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());
                    // Set only after a successful login, so the account check in doLogin compares
                    // against the last account that actually signed in.
                    mCurrentAccount = account;
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    mLoginState = false;
                    loginView.onLoginSDKFailed(errCode, errMsg);
                }
            });
        }
    }

    /**
     * After logout succeeds the flag is false, so the recursive doLogin takes the direct-login
     * branch, and the helper is removed from StatusObservable before that login adds it back. A
     * failed logout is reported as a login failure, and no login is tried.
     */
    private void logoutThenLogin(final String account, final String sig) {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                mLoginState = false;
                mCurrentAccount = null;
                StatusObservable.getInstance().deleteObserver(LoginHelper.this);
                doLogin(account, sig);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginView.onLoginSDKFailed(errCode, errMsg);
            }
        });
    }

    public void iLiveLogout() {
        final ILiveLoginManager manager = ILiveLoginManager.getInstance();
        manager.iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                mLoginState = false;
                mCurrentAccount = null;
                loginView.onLogoutSDKSuccess();

                StatusObservable.getInstance().deleteObserver(LoginHelper.this);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginView.onLogoutSDKFailed(errCode, errMsg);
            }
        });
    }

    @Override
    public void onForceOffline(int error, String message) {
        // 被踢下线时重置登录状态
        mLoginState = false;
        mCurrentAccount = null;
        loginView.updateLoginState(false);
    }

    /**
     * 获取状态
     *
     * @return 登录状态
     */
    public static boolean isLogin(){
        return mLoginState;
    }
}
