/*
 * Binds each weight record to a list row: its date, its height cut to a whole number, its weight
 * text, a doctor or patient flag picked by writer "1", and a bottom border on every row except the
 * last.
 */
package com.fenrivan.followup.view.weight;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;

public class WeightTableAdapter extends BaseQuickAdapter<WeightData.RecordBean, BaseViewHolder> {


    public WeightTableAdapter() {
        super(R.layout.item_weight_table);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeightData.RecordBean item) {


        helper.setText(R.id.tv_date, item.measurDate);
        helper.setText(R.id.tv_height, String.valueOf((int) Double.parseDouble(item.height)));
        helper.setText(R.id.tv_weight, item.weight);

        if ("1".equals(item.writer)) {
            helper.setImageResource(R.id.iv_flag, R.drawable.ic_flag_doctor);
        } else {
            helper.setImageResource(R.id.iv_flag, R.drawable.ic_flag_patient);
        }

        //最后一个item不显示底部分隔线
        // adapter.getPosition(item) 返回的是该item在数据中的索引，并非位于列表中的显示位置。
        if (getData().size() == helper.getLayoutPosition()) {
            helper.itemView.setBackgroundDrawable(null);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bg_border_bottom_grey);
        }


    }
}
