/*
 * Response model whose payload lists the banks available for opening an account.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 查询开户行列表
 */

public class QueryBankListRes4Json extends BaseBeanMy {

    public QueryBankListRes4Json() {
    }

    public QueryBankListRes4Json(boolean success, String msg) {
        super(success, msg);
    }

    public List<BankList> data;

    /**
     * bankDesc holds the display name and bankCode the code; disabled is text, not a boolean.
     */
    public class BankList{
        public String disabled;
        public String bankCode;
        public String id;
        public String bankDesc;
    }


}
