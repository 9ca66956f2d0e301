package com.fenrivan.followup.view.office;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OfficeOrder;

/**
 * 诊室待接诊订单: the patient, the booked time and the fee of each video visit, with the button
 * that starts it (a child click of tv_start).
 */
public class OrderAdapter extends BaseQuickAdapter<OfficeOrder, BaseViewHolder> {

    public OrderAdapter() {
        super(R.layout.item_office_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeOrder item) {
        String gender = "1".equals(item.gender) ? "男" : "2".equals(item.gender) ? "女" : "";
        helper.setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_info, gender + "  " + (item.age == null ? "" : item.age + "岁"))
                .setText(R.id.tv_time, "预约时间：" + (item.appointmentTime == null ? "" : item.appointmentTime))
                .setText(R.id.tv_price, String.format("¥%.2f", item.orderPrice))
                .addOnClickListener(R.id.tv_start);
    }
}
