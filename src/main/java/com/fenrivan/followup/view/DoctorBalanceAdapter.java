package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrderDetailBean;

import java.util.List;

/**
 * 月度收入明细: one paid order a row, with its day, patient, service and the doctor's share.
 */
public class DoctorBalanceAdapter extends ListAdapterBase<OrderDetailBean> {

    public DoctorBalanceAdapter(Context context, List<OrderDetailBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);
        }
        OrderDetailBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.date);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name + "  " + bean.age + "岁");
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(bean.typeDesc);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(String.format("+%.2f元", bean.doctorShareAmount));
        return convertView;
    }
}
