package com.fenrivan.followup.entity;

/**
 * 找回密码时的手机号校验
 */
public class PhoneValidate extends BaseBeanMy {
}
