/*
 * Restricts a screen to a logged-in doctor. After the base setup it locks portrait and reads the
 * current doctor. It then either redirects to login with this class as the return target or calls
 * initViewAndDate for the subclass.
 */
package com.fenrivan.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fenrivan.followup.entity.user.DoctorInfo;

public abstract class LoginDoctorFilterActivity extends BaseActivity {

    // 当前上下文
    public Activity mContext;
    // 当前医生
    public DoctorInfo mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mUser = getCurrDoctorICare();
        // 如果当前用户为null，则跳转到登录界面
        if (mUser == null) {
            toLoginActivity(this.getClass().getName());
            finish();
        } else {
            initViewAndDate();
        }
    }

    /**
     * 得到当前用户
     */
    public DoctorInfo getUser_2() {
        return mUser;
    }

    /**
     * 初始化界面与数据
     */
    protected void initViewAndDate() {
    }

}
