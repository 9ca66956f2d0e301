package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

/**
 * 登录返回
 */
public class Login4Json extends BaseBeanMy {
    public LoginData data;

    public static class LoginData {
        public DoctorInfo doctor;
    }
}
