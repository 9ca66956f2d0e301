package com.fenrivan.followup.entity;

/**
 * 未结算余额
 */
public class UnsettledBalance4Json extends BaseBeanMy {
    public Balance data;

    public static class Balance {
        public String sumAmountBalance;
    }
}
