package com.fenrivan.followup.entity;

/**
 * 保存模板结果
 */
public class SaveModelResult extends BaseBeanMy {
}
