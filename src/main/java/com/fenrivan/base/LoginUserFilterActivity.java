/*
 * Admits a screen when either a user or a doctor is logged in, and redirects to login with this
 * class as target only when both are null.
 */
package com.fenrivan.base;

import android.os.Bundle;

import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.UserInfo;

public abstract class LoginUserFilterActivity extends BaseActivity {
    // 当前用户
    public UserInfo mUser;
    public DoctorInfo mDoctUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are read after the base onCreate, which may already have restored the doctor from
        // preferences.
        mUser = getCurrUserICare();
        mDoctUser = getCurrDoctorICare();
        // 如果当前用户为null，则跳转到登录界面
        if (mUser == null && mDoctUser == null) {
            toLoginActivity(this.getClass().getName());
            finish();
        }
    }

    /**
     * 得到当前用户
     */
    public UserInfo getUser_2() {
        return mUser;
    }

    /**
     * 得到当前医生用户
     */
    public DoctorInfo getDoctUser() {
        return mDoctUser;
    }
}
