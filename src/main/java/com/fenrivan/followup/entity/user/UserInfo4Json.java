package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

/**
 * 用户信息返回
 */
public class UserInfo4Json extends BaseBeanMy {
    public UserInfo data;
}
