package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.followup.entity.OrderInfo;

import java.util.List;

/**
 * 电话咨询订单列表: one order a row, by its number; a tap opens the order (MenuActivity).
 */
public class MenuAdapters extends ListAdapterBase<OrderInfo> {

    public MenuAdapters(Context context, List<OrderInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        OrderInfo order = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("订单号：" + order.order_no);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("电话咨询");
        return convertView;
    }
}
