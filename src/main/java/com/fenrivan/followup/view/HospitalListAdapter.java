package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrivan.followup.entity.Hospital;

import java.util.List;

/**
 * 医院列表: one row per hospital name.
 */
public class HospitalListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Hospital> mList;

    public HospitalListAdapter(Context context, List<Hospital> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).hosName);
        return convertView;
    }
}
