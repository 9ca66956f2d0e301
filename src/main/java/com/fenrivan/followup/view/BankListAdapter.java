package com.fenrivan.followup.view;

import android.content.Context;

import com.fenrivan.followup.entity.BankData;

import java.util.List;

/**
 * 开户行下拉列表
 */
public class BankListAdapter extends TextListAdapter<BankData> {

    public BankListAdapter(Context context, List<BankData> list) {
        super(context, list);
    }

    @Override
    protected String textOf(BankData item) {
        return item.bankDesc;
    }
}
