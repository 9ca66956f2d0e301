/*
 * Binds each sent-message log entry to an item_mass_log row showing a channel icon, the send time
 * and the content. Under these it builds, by hand inside ll_result, one status line per recipient,
 * with dividers between them. Every line is rebuilt each time a row is bound.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MsgLogStatus;

import java.util.List;

public class MassLogAdapter extends BaseQuickAdapter<MsgLogStatus.PageDataEntity, BaseViewHolder> {


    public MassLogAdapter() {
        super(R.layout.item_mass_log);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgLogStatus.PageDataEntity item) {
        // Only msgType "1" shows the weixin icon. Any other value, including null, shows the SMS
        // icon.
        if ("1".equals(item.msgType)) {
            helper.setImageResource(R.id.iv_type, R.drawable.ic_weixin);
        } else {
            helper.setImageResource(R.id.iv_type, R.drawable.ic_sms);
        }
        helper.setText(R.id.tv_send_time, item.msgTime);
        helper.setText(R.id.tv_msg_content, item.msgContent);
        LinearLayout llResult = helper.getView(R.id.ll_result);
        // Row views are recycled, so the recipient lines left by an earlier item must be cleared
        // before the new ones are added.
        llResult.removeAllViews();
        for (int i = 0; i < item.list.size(); i++) {
            addResultItem(llResult, item.list, i);
        }
    }

    /**
     * Adds the status line for recipient i, plus a divider unless it is the last one. Three
     * recipients give line, divider, line, divider, line.
     */
    private void addResultItem(LinearLayout llResult, List<MsgLogStatus.PageDataEntity.ListEntity> list, int i) {
        // Inflating with attachToRoot false takes layout params from llResult without attaching
        // the view. addView below then attaches it once.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_mass_log_status, llResult, false);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_patient_name);
        TextView tvPhone = (TextView) itemView.findViewById(R.id.tv_phone_number);
        TextView tvState = (TextView) itemView.findViewById(R.id.tv_status);
        tvName.setText(list.get(i).name);
        tvPhone.setText(list.get(i).telephone);
        tvState.setText(list.get(i).msgResult);
        // A result equal to the literal 失败 text is drawn in the red tone, and any other value in
        // dark grey.
        if ("失败".equals(list.get(i).msgResult)) {
            tvState.setTextColor(Color.parseColor("#EE5B6D"));
        } else {
            tvState.setTextColor(Color.parseColor("#4A4A4A"));
        }
        llResult.addView(itemView);
        if (i != list.size() - 1) {
            View dividerView = new View(mContext);
            dividerView.setBackgroundResource(R.color.light_line);
            // The divider is full width and one pixel high.
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            llResult.addView(dividerView);
        }
    }
}
