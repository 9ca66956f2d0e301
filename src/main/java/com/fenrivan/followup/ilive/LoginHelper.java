/*
 * Logs an account into the live video SDK in two steps: login asks the server for a signature for
 * the account, then doLogin passes the account and signature to ILiveLoginManager. Results go back
 * to the ILoginView given in the constructor. Login state is a static field read through the
 * static isLogin, so it is shared by every LoginHelper. An active session is logged out before a
 * new login runs.
 */
package com.fenrivan.followup.ilive;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class LoginHelper implements ILiveLoginManager.TILVBStatusListener {
    /**
     * Static, so ILiveActivity can call isLogin without a reference to the helper; it changes only
     * inside SDK callbacks.
     */
    private static boolean mLoginState = false;
    private ILoginView loginView;
    private String mCurrentAccount;

    public LoginHelper(ILoginView loginView) {
        this.loginView = loginView;
    }

    public void login(final String account) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", account);
        ILiveApi.getIns().getRoomInfo(params)
                .subscribe(new Action1<ILiveConfig>() {
                    @Override
                    public void call(ILiveConfig iLiveConfig) {
                        // The server's userSig is the credential for the SDK login.
                        doLogin(account, iLiveConfig.userSig);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // -1 marks a failure before the SDK is reached, which keeps it apart from
                        // SDK error codes.
                        loginView.onLoginSDKFailed(-1, throwable.getMessage());
                    }
                });
    }

    private void doLogin(final String account, final String userSig) {
        if (isLogin()) {
            // The current session is logged out first and the login runs once logout succeeds.
            if (account.equals(mCurrentAccount)) {
                logoutThenLogin(account, userSig);
            } else {
                // A different account only adds a printed notice; the path is the same as for the
                // same account.
                System.out.println("请先注销" + mCurrentAccount);
                logoutThenLogin(account, userSig);
            }
        } else {
            ILiveLoginManager.getInstance().iLiveLogin(account, userSig, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // mLoginState is set before the view is notified, because ILiveActivity's
                    // onLoginSDKSuccess calls joinRoom, which checks isLogin(). mCurrentAccount is
                    // assigned only after that callback returns.
                    mLoginState = true;
                    loginView.onLoginSDKSuccess();
                    // Registers this helper with StatusObservable and installs that object as the
                    // SDK user status listener; both logout paths remove the registration.
                    StatusObservable.getInstance().addObserver(LoginHelper.this);
                    ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());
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

    private void logoutThenLogin(final String account, final String userSig) {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // State is cleared before doLogin runs again, so isLogin() is false and the second
                // pass takes the direct login branch instead of looping.
                mLoginState = false;
                mCurrentAccount = null;
                StatusObservable.getInstance().deleteObserver(LoginHelper.this);
                doLogin(account, userSig);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed logout is reported as a login failure, and the new login is not
                // attempted.
                loginView.onLoginSDKFailed(errCode, errMsg);
            }
        });
    }

    /**
     * Called by ILiveActivity on destroy and after leaving the room. On success it clears the
     * state, tells the view and unregisters from StatusObservable.
     */
    public void iLiveLogout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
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
    public void onForceOffline(int errCode, String s) {
        // Clears the login state and account, then tells the view it is logged out.
        mLoginState = false;
        mCurrentAccount = null;
        loginView.updateLoginState(false);
    }

    public static boolean isLogin() {
        return mLoginState;
    }
}
