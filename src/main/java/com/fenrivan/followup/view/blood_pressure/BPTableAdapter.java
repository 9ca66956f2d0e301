package com.fenrivan.followup.view.blood_pressure;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;

/**
 * 血压列表: 每行测量时间、血压 (高压/低压)、心率，以及填写人 (医生/患者) 标记
 */
public class BPTableAdapter extends BaseQuickAdapter<BPTableData.PageDataBean, BaseViewHolder> {

    public BPTableAdapter() {
        super(R.layout.item_bp_table);
    }

    @Override
    protected void convert(BaseViewHolder helper, BPTableData.PageDataBean item) {
        helper.setText(R.id.tv_date, item.measurDate + " " + item.measurTime);
        helper.setText(R.id.tv_pressure, item.highPressure + "/" + item.lowPressure);
        helper.setText(R.id.tv_rate, item.heartRate);
        helper.setImageResource(R.id.iv_flag, "1".equals(item.writer) ? R.drawable.ic_flag_doctor : R.drawable.ic_flag_patient);
    }
}
