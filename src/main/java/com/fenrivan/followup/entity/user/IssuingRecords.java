package com.fenrivan.followup.entity.user;

/**
 * 发放记录
 */
public class IssuingRecords {
}
