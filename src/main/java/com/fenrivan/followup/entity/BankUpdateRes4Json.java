/*
 * Response to changing the default bank card: the inherited success flag and message plus a list
 * of card records, each nesting a Bank with its code and description.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 更改默认银行返回体
 *
 */
public class BankUpdateRes4Json extends BaseBeanMy {
    public List<BankData> data;

    public BankUpdateRes4Json() {
    }

    public BankUpdateRes4Json(boolean success, String msg) {
        super(success, msg);
    }

    /**
     * One card record; defaultFlag here and disabled in Bank are kept as strings, not booleans.
     */
    public class BankData {
        public String id;
        public String doctorId;
        public String accountName;
        public String accountSubName;
        public String bankCardNo;
        public String idCard;
        public Bank bank;
        public String defaultFlag;
    }

    public class Bank {
        public String id;
        public String bankCode;
        public String bankDesc;
        public String disabled;
    }
}
