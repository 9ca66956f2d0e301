/*
 * Renders a two-level plan list in one flat adapter. Type 0 rows are group headers (PlanList), and
 * type 1 rows are plan entries (PlanInfo) that follow their header in the data list. convert binds
 * each row by its view type, setting the status label, author flag and caution icon, and gives
 * each entry a click that opens a screen chosen by type_flag. setDividerAndMargin finds the
 * entry's parent header to hide the divider under a group's last entry and to pad the end of the
 * list. The blood-pressure and weight clicks cast mContext to FindCourseByHealingActivity, so the
 * adapter depends on that host.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.weight.AddWeightActivity;

import java.util.List;

public class PlanListExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Set through setShowCautionOrNot. The caution icon shows only when this is "0" and the entry
     * is a blood-pressure plan (type_flag "7"); null or any other value hides it.
     */
    private String showCautionOrNot;

    public PlanListExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        // View type 0 uses the header layout and 1 uses the entry layout. Each entity must report
        // the matching item type, because convert casts the item according to the view type.
        addItemType(0, R.layout.layout_parent);
        addItemType(1, R.layout.item_all_plan_item);

    }

    void setShowCautionOrNot(String showCautionOrNot) {
        this.showCautionOrNot = showCautionOrNot;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                HealPlan4Json.PlanList plan = (HealPlan4Json.PlanList) item;
                helper.setText(R.id.parent_textview, plan.kind_name);
                helper.setGone(R.id.tv_status, false);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
                // Each header after the first row gets 8 dp of top space to separate groups, and
                // the first gets 0 so the list starts flush. Both branches set the margin because
                // a recycled view keeps its earlier params.
                if (helper.getAdapterPosition() != 0) {
                    params.topMargin = DensityUtils.dp2px(mContext, 8);
                } else {
                    params.topMargin = 0;
                }
                // The params are set again so the view lays out with the changed margin.
                helper.itemView.setLayoutParams(params);
                break;
            case 1:
                final HealPlan4Json.PlanInfo info = (HealPlan4Json.PlanInfo) item;
                //分隔线和底部间距
                setDividerAndMargin(helper, item);
                helper.setText(R.id.tv_patient_content, info.title);
                // Status "1" shows the unfinished label with both texts in the highlight colour.
                // "2", "3" and "4" show their labels in grey. Any other value clears the label but
                // leaves the label colour as the recycled row had it.
                if ("1".equals(info.status)) {
                    helper.setText(R.id.tv_patient_complete, "未完成");
                    helper.setTextColor(R.id.tv_patient_complete, Color.parseColor("#FF7A74"));
                    helper.setTextColor(R.id.tv_patient_content, Color.parseColor("#3573BB"));
                } else if ("2".equals(info.status)) {
                    helper.setText(R.id.tv_patient_complete, "已完成");
                    helper.setTextColor(R.id.tv_patient_complete, Color.parseColor("#4A4A4A"));
                    helper.setTextColor(R.id.tv_patient_content, Color.parseColor("#4A4A4A"));
                } else if ("3".equals(info.status)) {
                    helper.setText(R.id.tv_patient_complete, "需修改");
                    helper.setTextColor(R.id.tv_patient_complete, Color.parseColor("#4A4A4A"));
                    helper.setTextColor(R.id.tv_patient_content, Color.parseColor("#4A4A4A"));
                } else if ("4".equals(info.status)) {
                    helper.setText(R.id.tv_patient_complete, "已审阅");
                    helper.setTextColor(R.id.tv_patient_complete, Color.parseColor("#4A4A4A"));
                    helper.setTextColor(R.id.tv_patient_content, Color.parseColor("#4A4A4A"));
                } else {
                    helper.setText(R.id.tv_patient_complete, "");
                    helper.setTextColor(R.id.tv_patient_content, Color.parseColor("#4A4A4A"));
                }

                // A writer other than "1" or "0" leaves the flag image unchanged from the layout
                // or the recycled row.
                if ("1".equals(info.writer)) {
                    helper.setImageResource(R.id.iv_flag, R.drawable.ic_flag_doctor);
                } else if ("0".equals(info.writer)) {
                    helper.setImageResource(R.id.iv_flag, R.drawable.ic_flag_patient);
                }
                //是否显示注意事项
                if ("0".equals(showCautionOrNot)) {
                    if ("7".equals(info.type_flag)) {
                        helper.setGone(R.id.iv_exception, true);
                    } else {
                        helper.setGone(R.id.iv_exception, false);
                    }
                } else {
                    helper.setGone(R.id.iv_exception, false);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent;
                         /*跳转血压*/
                        if ("7".equals(info.type_flag)) {
                            intent = new Intent(mContext, AddBloodPressureActivity.class);
                            intent.putExtra("userId", info.userId);
                            intent.putExtra("planId", info.plan_id);
                            intent.putExtra("hasUserWriterOrNot", info.writer);
                            intent.putExtra("planExecDate", info.plan_exec_date);
                            intent.putExtra("name", ((FindCourseByHealingActivity) mContext).dossier.name);/*病历姓名*/
                            intent.putExtra("dossierId", ((FindCourseByHealingActivity) mContext).dossierId);/*病历ID*/
                            mContext.startActivity(intent);
                        }
                         /*睡眠评估*/
                        else if ("8".equals(info.type_flag)) {
                            intent = new Intent(mContext, HealthDateActivity.class);
                            // This branch sends an empty userId rather than info.userId.
                            intent.putExtra("userId", "");
                            intent.putExtra("planId", info.plan_id);
                            intent.putExtra("typeFlag", info.type_flag);
                            intent.putExtra("planExecDate", info.plan_exec_date);
                            mContext.startActivity(intent);
                        }
                        /*跳转体重记录*/
                        else if ("9".equals(info.type_flag)) {
                            intent = new Intent(mContext, AddWeightActivity.class);
                            intent.putExtra("userId", info.userId);
                            intent.putExtra("planId", info.plan_id);
                            intent.putExtra("typeFlag", info.type_flag);
                            intent.putExtra("hasUserWriterOrNot", info.writer);
                            intent.putExtra("planExecDate", info.plan_exec_date);
                            intent.putExtra("name", ((FindCourseByHealingActivity) mContext).dossier.name);/*病历姓名*/
                            mContext.startActivity(intent);
                        } else if ("10".equals(info.type_flag)) {
                            //跳转血糖监测  计划类型 type_flag==10
                            intent = new Intent(mContext, BloodSugarMonitorActivity.class);
                            intent.putExtra("title", info.title);
                            intent.putExtra("userId", info.userId);
                            intent.putExtra("writer", info.writer);
                            intent.putExtra("planId", info.plan_id);
                            intent.putExtra("planExecDate", info.plan_exec_date);
                            mContext.startActivity(intent);
                        }
                        else {
                            intent = new Intent(mContext, PlanInfoWebViewActivity.class);
                            intent.putExtra("writer", "");
                            intent.putExtra("link", info.link);
                            intent.putExtra("title", info.title);
                            intent.putExtra("planId", info.plan_id);
                            intent.putExtra("type_flag", info.type_flag);
                            mContext.startActivity(intent);
                        }

                    }
                });

                break;

        }
    }

    /**
     * 是否显示分隔线
     */
    private void setDividerAndMargin(BaseViewHolder helper, MultiItemEntity item) {
        // getParentPosition gives the header's index in the flat data, and getSubItemPosition
        // gives the entry's index inside its group. For example, in a group of 3 entries, index 2
        // equals size - 1, so the divider is hidden there and shown under indexes 0 and 1.
        int parentPosition = getParentPosition(item);
        HealPlan4Json.PlanList plan = (HealPlan4Json.PlanList) getData().get(parentPosition);
        int itemPosition = plan.getSubItemPosition((HealPlan4Json.PlanInfo) item);
        if (itemPosition == plan.getSubItems().size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Only the row at the last layout position gets a 100 dp bottom margin, which leaves space
        // below the list. All other rows reset it to 0 because recycled views keep earlier
        // margins.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            params.bottomMargin = DensityUtils.dp2px(mContext, 100);
        } else {
            params.bottomMargin = 0;
        }
        helper.itemView.setLayoutParams(params);
    }


}
