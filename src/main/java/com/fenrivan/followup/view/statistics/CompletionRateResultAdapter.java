/*
 * Binds a flat mixed list of completion-rate results: type 0 items are topic headers that show a
 * name, and type 1 items are per-form rows with plan counts and a completion rate. The underlined
 * finished and unfinished counts open FormListCompletionActivity with the matching plan ids. A tap
 * on a count below 1 does nothing.
 */
package com.fenrivan.followup.view.statistics;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.statistics.CompletionRateResult;
import com.fenrivan.followup.entity.statistics.FormNumCompletion;
import com.fenrivan.followup.util.LogUtils;

import java.util.List;

/**
 * @Description 完成率统计结果
 */

public class CompletionRateResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CompletionRateResultAdapter(List<MultiItemEntity> list) {
        super(list);
        // Each item's reported type must match the bean class for that layout, because convert
        // casts by view type; a mismatch throws ClassCastException.
        addItemType(0, R.layout.item_completion_rate_top);
        addItemType(1, R.layout.item_completion_rate_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                CompletionRateResult.AllTopicStatisticsResultsBean bean = (CompletionRateResult.AllTopicStatisticsResultsBean) item;
                helper.setText(R.id.tv_title, bean.getTopicName());
                break;
            case 1:
                final CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean bottomBean = (CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean) item;
                helper.setText(R.id.tv_title, bottomBean.getFormTitle());
                helper.setText(R.id.tv_plan_count, bottomBean.getAllPlansNum());
                // The underline marks the two counts as tappable links to the patient lists.
                helper.setText(R.id.tv_finish_count, Html.fromHtml("<u>" + bottomBean.getFinishedPlansNum() + "</u>"));
                helper.setText(R.id.tv_unfinish_count, Html.fromHtml("<u>" + bottomBean.getUnFinishedPlansNum() + "</u>"));
                helper.setText(R.id.tv_finish_rate, bottomBean.getCompletionRate());
                //最后一项无竖线
                if (bottomBean.isLast()) {
                    helper.setGone(R.id.iv_divide, false);
                } else {
                    helper.setVisible(R.id.iv_divide, true);
                }

                //跳转至已完成/未完成列表页面
                helper.getView(R.id.tv_unfinish_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFormList("0", bottomBean);
                    }
                });
                helper.getView(R.id.tv_finish_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFormList("1", bottomBean);
                    }
                });
                break;

        }
    }

    /**
     * Flag "1" lists finished plans and "0" lists unfinished ones. The matching count is parsed
     * from its string, and 0 or less returns without navigating. A non-numeric count throws
     * NumberFormatException, which is caught and logged, so nothing opens. Any other flag skips
     * both branches and leaves planIds unset.
     */
    private void toFormList(String flag, CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean bottomBean) {
        try {
            FormNumCompletion params = new FormNumCompletion();
            //0是未完成1是已完成
            params.flag = flag;
            if (flag.equals("1")) {
                params.planIds = bottomBean.getFinishedPlanIds();//已完成计划id数组
                int doneNum = Integer.parseInt(bottomBean.getFinishedPlansNum());
                if (doneNum < 1) {
                    return;
                }
            } else if (flag.equals("0")) {
                params.planIds = bottomBean.getUnFinishedPlanIds();//未完成计划id数组
                int undoneNum = Integer.parseInt(bottomBean.getUnFinishedPlansNum());
                if (undoneNum < 1) {
                    return;
                }
            }
            // Both counts are sent whatever the flag is, so the target screen has the finished and
            // unfinished totals.
            params.doneNum = bottomBean.getFinishedPlansNum();
            params.undoneNum = bottomBean.getUnFinishedPlansNum();
            Intent intent = new Intent(mContext, FormListCompletionActivity.class);
            intent.putExtra("params", params);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("捕捉异常" + e);
        }
    }
}
