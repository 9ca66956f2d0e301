/*
 * Doctor approval check response: the inherited success flag and message plus an integer data
 * code, 0 when absent.
 */
package com.fenrivan.followup.entity;

/**
 * 检查医生是否已认证
 */
public class CheckDoctIsApproRes4Json extends BaseBeanMy {
    public int data;

    public CheckDoctIsApproRes4Json() {
    }

    public CheckDoctIsApproRes4Json(boolean success, String msg) {
        super(success, msg);
    }
}
