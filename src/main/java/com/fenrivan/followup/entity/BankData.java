package com.fenrivan.followup.entity;

/**
 * 银行字典
 */
public class BankData {
    public String bankCode;
    public String bankDesc;
}
