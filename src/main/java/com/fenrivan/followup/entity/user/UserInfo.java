package com.fenrivan.followup.entity.user;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfo implements Serializable {
    public String id;
}
