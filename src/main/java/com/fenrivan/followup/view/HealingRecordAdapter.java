/*
 * Binds each HealingNew record into an item_healing_record row for a nested list view. The row
 * whose id equals the value given to setHealingId is drawn in blue with a check mark; all other
 * rows are drawn in black. setHealingId must be called with a non-null id before any row is bound,
 * because onBind calls equals on it.
 */
package com.fenrivan.followup.view;

import android.text.TextUtils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealingListNew4Json;
import com.mcxtzhang.nestlistview.NestFullListViewAdapter;
import com.mcxtzhang.nestlistview.NestFullViewHolder;

public class HealingRecordAdapter extends NestFullListViewAdapter<HealingListNew4Json.HealingNew> {

    private String healingId;

    public HealingRecordAdapter() {
        // Starts with no data list and uses the same row layout for every item.
        super(R.layout.item_healing_record, null);
    }


    @Override
    public void onBind(int pos, HealingListNew4Json.HealingNew healingNew, NestFullViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_healing_date, healingNew.healing_date);
        viewHolder.setText(R.id.tv_healing_name, healingNew.healing_name);
        // The diagnosis label prefix is added only when there is text, so an empty or null
        // diagnosis produces an empty line rather than a bare prefix.
        if(!TextUtils.isEmpty(healingNew.diagnose)) {
            viewHolder.setText(R.id.tv_diagnose, "诊断  " + healingNew.diagnose);
        }else {
            viewHolder.setText(R.id.tv_diagnose, healingNew.diagnose);
        }
        boolean selected = false;
        int txtColor;
        // A null healingId throws here; a null healingNew.id simply compares as not selected.
        if (healingId.equals(healingNew.id)) {
            txtColor = viewHolder.getConvertView().getContext().getResources().getColor(R.color.common_blue);
            selected = true;
        } else {
            txtColor = viewHolder.getConvertView().getContext().getResources().getColor(R.color.common_black);
        }
        viewHolder.setTextColor(R.id.tv_healing_date, txtColor);
        viewHolder.setTextColor(R.id.tv_healing_name, txtColor);
        viewHolder.setTextColor(R.id.tv_diagnose, txtColor);
        // Only the selected row shows the check icon; the flag is recomputed on every bind because
        // row views are reused.
        viewHolder.setVisible(R.id.iv_checked, selected);

        // Hides the divider on the last row only. Example: with 3 items, position 2 hides the line
        // and positions 0 and 1 show it.
        if(pos == getDatas().size() -1){
            viewHolder.setVisible(R.id.line,false);
        }else{
            viewHolder.setVisible(R.id.line,true);
        }
    }

    public void setHealingId(String healingId) {
        this.healingId = healingId;
    }
}
