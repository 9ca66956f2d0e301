/*
 * Binds recheck reminder rows and keeps per-row selection in step with the screen's shared
 * check-all box and send button, both passed in by the activity. Each bean's own checked field
 * holds the selection, so it survives row recycling, and getUserIdPhoneList reads it back to build
 * the recipient lists. Tapping a row's form title opens the plan details page.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.RemindPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 复查提醒adapter
 */

public class ReviewRemindAdapter extends BaseQuickAdapter<RemindPatient.RecheckListBean, BaseViewHolder> {

    private final CheckBox cbCheckAll;
    private final TextView tvSend;

    public ReviewRemindAdapter(int layoutResId, CheckBox cbCheckAll, TextView tvSend) {
        super(layoutResId);
        this.cbCheckAll = cbCheckAll;
        this.tvSend = tvSend;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RemindPatient.RecheckListBean item) {
        helper.setText(R.id.tv_patient_name, item.name);
        helper.setText(R.id.tv_patient_phone, item.telephone);
        helper.setText(R.id.tv_doctor_name, "医生:" + item.healing_doctor);
        helper.setText(R.id.tv_review_date, item.plan_exec_date);
        helper.setText(R.id.tv_form_name, item.title);
        // The follow marker shows only when emphase equals "1"; null or any other value hides it.
        if (item.emphase != null && item.emphase.equals("1")) {
            helper.setVisible(R.id.iv_focus, true);
        } else {
            helper.setVisible(R.id.iv_focus, false);
        }
        // State and listener are set again on every bind, since a recycled holder still holds the
        // previous row's check and listener.
        final CheckBox cbCheck = helper.getView(R.id.cb_check);
        cbCheck.setChecked(item.checked);
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is set from the bean's flipped flag and then the bean itself is flipped,
                // so view and bean end in the same state whatever the click did.
                cbCheck.setChecked(!item.checked);
                item.checked = !item.checked;
                // Checking a row enables sending and turns on check-all only if every row is now
                // checked. With three rows, two already checked, checking the third checks the
                // header box.
                if (item.checked) {
                    tvSend.setEnabled(true);
                    boolean enabled = true;
                    for (RemindPatient.RecheckListBean data : getData()) {
                        if (!data.checked) {
                            enabled = false;
                            break;
                        }
                    }
                    cbCheckAll.setChecked(enabled);
                } else {
                    // Unchecking any row clears check-all; sending is disabled only when no row
                    // remains checked.
                    cbCheckAll.setChecked(false);
                    boolean enabled = false;
                    for (RemindPatient.RecheckListBean data : getData()) {
                        if (data.checked) {
                            enabled = true;
                            break;
                        }
                    }
                    if (!enabled) {
                        tvSend.setEnabled(false);
                    }
                }
            }
        });
        helper.getView(R.id.tv_form_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlanInfoWebViewActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("planId", item.plan_id);
                intent.putExtra("link", item.link);
                intent.putExtra("writer", item.writer);
                intent.putExtra("type_flag", item.type_flag);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Returns exactly two lists, user ids first and phone numbers second, paired by position. Both
     * are empty when nothing is checked.
     */
    public List<ArrayList<String>> getUserIdPhoneList() {
        List<ArrayList<String>> arrayLists = new ArrayList<>();
        ArrayList<String> userIdList = new ArrayList<>();
        ArrayList<String> phoneList = new ArrayList<>();
        List<RemindPatient.RecheckListBean> data = getData();
        for (RemindPatient.RecheckListBean datum : data) {
            if (datum.checked) {
                userIdList.add(datum.user_id);
                phoneList.add(datum.phone);
            }
        }
        arrayLists.add(userIdList);
        arrayLists.add(phoneList);
        return arrayLists;
    }
}
