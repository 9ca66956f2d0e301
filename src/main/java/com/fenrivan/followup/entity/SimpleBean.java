package com.fenrivan.followup.entity;

/**
 * 只有 success 和 msg 的返回
 */
public class SimpleBean extends BaseBeanMy {
}
