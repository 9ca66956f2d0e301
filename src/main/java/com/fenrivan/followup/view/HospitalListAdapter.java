package com.fenrivan.followup.view;

import android.content.Context;

import com.fenrivan.followup.entity.Hospital;

import java.util.List;

/**
 * 医院列表: one row per hospital name.
 */
public class HospitalListAdapter extends TextListAdapter<Hospital> {

    public HospitalListAdapter(Context context, List<Hospital> list) {
        super(context, list);
    }

    @Override
    protected String textOf(Hospital item) {
        return item.hosName;
    }
}
