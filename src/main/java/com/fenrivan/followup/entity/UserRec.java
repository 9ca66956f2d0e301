package com.fenrivan.followup.entity;

/**
 * 用户注册返回
 */
public class UserRec extends BaseBeanMy {
}
