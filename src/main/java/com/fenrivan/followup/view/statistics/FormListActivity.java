/*
 * Shows a paged list of the patients for a follow-up form, in completed or incomplete mode as
 * chosen by the "isChecked" extra. Pages of 10 load through ZzkService: pageNo advances on each
 * load-more, and loading stops once the loaded count reaches the done or undone total carried in
 * params. In incomplete mode a select-all box fetches every matching patient's id and phone from
 * the server, hands them to the adapter and checks the loaded rows that have a phone; pages loaded
 * afterwards are checked as well. Send passes the adapter's id/phone lists to MassMessageActivity
 * through the application object.
 */
package com.fenrivan.followup.view.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.FormNum;
import com.fenrivan.followup.entity.TheForm;
import com.fenrivan.followup.entity.UserIdPhone;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @Description 随访表单列表
 */

public class FormListActivity extends LoginDoctorFilterActivity {
    /**
     * 是否为已完成列表（isChecked 为 "0" 时）
     */
    private boolean isDone = false;
    /**
     * 是否点击了全选操作，加载更多的数据需要选中
     */
    private boolean isJustClickedCheckAll = false;
    /**
     * A 1-based page number, incremented before each load-more and rolled back on failure so that
     * a retry asks for the same page.
     */
    private int pageNo = 1;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    RelativeLayout rlCheckAll;
    CheckBox cbCheckAll;
    TextView tvDoctorName;
    TextView tvFormName;
    TextView tvTableTitle;
    TextView tvTip;
    TextView tvSend;
    private FormListAdapter mAdapter;
    /**
     * Taken from the intent and then changed in place (flag, pageNo, pageSize); the page query and
     * the select-all query both use it.
     */
    private FormNum params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);
        ButterKnife.bind(this);
        // init runs before initData because the isDone it sets decides the column weights and how
        // the adapter is built.
        init();
        initData();
    }

    private void init() {
        String isChecked = getIntent().getStringExtra("isChecked");
        params = (FormNum) getIntent().getSerializableExtra("params");
        // The mode flag goes into the request so the server returns the matching list.
        params.flag = isChecked;
        //已完成
        if ("0".equals(isChecked)) {
            isDone = true;
            // Completed mode hides send and select-all, so selection only happens in incomplete
            // mode.
            tvSend.setVisibility(View.GONE);//发送消息
            rlCheckAll.setVisibility(View.GONE);//全选
            setTitle("已完成表单患者数(" + params.doneNum + ")");
        } else {
            setTitle("未完成表单患者数(" + params.undoneNum + ")");
            tvTableTitle.setText("计划填写时间");
        }
        changeTextViewWeight(tvFormName, tvDoctorName, tvTableTitle);
    }

    /**
     * 根据item不同的列表更改文字的宽度
     *
     * @param tvFormName
     * @param tvDoctorName
     * @param tvTableTitle
     */
    private void changeTextViewWeight(TextView tvFormName, TextView tvDoctorName, TextView tvTableTitle) {
        LinearLayout.LayoutParams layoutParam1;
        LinearLayout.LayoutParams layoutParam2;

        LinearLayout.LayoutParams layoutParam3;
        layoutParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Widths are 0 so that the weights split the row: 0.35/0.25/0.4 in completed mode and
        // 0.5/0.2/0.3 in incomplete mode, each adding up to 1.
        layoutParam1.weight = isDone ? 0.35f : 0.5f;
        layoutParam2.weight = isDone ? 0.25f : 0.2f;
        layoutParam3.weight = isDone ? 0.4f : 0.3f;
        tvFormName.setLayoutParams(layoutParam1);
        tvDoctorName.setLayoutParams(layoutParam2);
        tvTableTitle.setLayoutParams(layoutParam3);
        if (isDone) {
            tvTableTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }

    }


    private void initData() {
        SpannableString spannableString = new SpannableString("已选择患者0人");
        // The span from 5 to 6 colors the single digit "0"; after select-all the end is worked out
        // from the digit count.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableString);
        tvTip.setVisibility(View.VISIBLE);
        //设置checkbox 显示方式
        CheckBoxUtil.setCheckBox(cbCheckAll, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));
        // 全选
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box. When it is now checked, it is cleared
                // until the server answers, so it only shows checked once the full user list has
                // arrived and stays clear if the request fails.
                if (cbCheckAll.isChecked()) {
                    cbCheckAll.setChecked(false);
                    showProgress();
                    //获取所有的已选择的表单患者的 id 和 电话
                    ZzkService.getInstance().queryingAllUsers(params).subscribe(new Action1<UserIdPhone>() {
                        @Override
                        public void call(UserIdPhone userIdPhone) {
                            // With this flag set, onSuccess also checks rows from pages loaded
                            // later.
                            isJustClickedCheckAll = true;
                            mAdapter.setIsClickedCheckAll(true);
                            mAdapter.setUserList(userIdPhone.userList);// 设置选择的患者id和电话
                            cbCheckAll.setChecked(true);
                            dismissProgress();
                            SpannableString spannableString = new SpannableString("已选择患者" + userIdPhone.totals + "人");
                            // For 123 patients the span runs from 5 to 8 and colors exactly "123".
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, (userIdPhone.totals + "").length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvTip.setText(spannableString);
                            tvTip.setVisibility(View.VISIBLE);
                            tvSend.setEnabled(true);
                            updateListChecked(true);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            showToast("请求失败，请重试");
                            cbCheckAll.setChecked(false);

                        }
                    });
                } else {
                    // Unchecking clears the whole selection: the adapter's user list becomes null,
                    // the tip is hidden and send is disabled.
                    isJustClickedCheckAll = false;
                    mAdapter.setIsClickedCheckAll(false);
                    tvTip.setVisibility(View.GONE);
                    tvSend.setEnabled(false);
                    updateListChecked(false);
                    mAdapter.setUserList(null);
                }
            }
        });
        // Pull-to-refresh is off, so the list only grows through load-more.
        swipeLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //入组人员列表
        mAdapter = new FormListAdapter(isDone, cbCheckAll, tvTip, tvSend);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadData();
            }
        }, recyclerView);
        loadData();
    }

    /**
     * 点击全选 更新列表是否选中 isChecked
     *
     * @param isChecked
     */
    private void updateListChecked(boolean isChecked) {
        // Only rows with a phone number change state, because only those can be selected; rows
        // without one keep their current flag.
        List<TheForm.PageDataBean> list = mAdapter.getData();
        for (TheForm.PageDataBean item : list) {
            //有手机号才能点击
            if (!TextUtils.isEmpty(item.userPhone)) {
                item.isChecked = isChecked;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @Description 随访表单列表已完成/未完成
     */
    private void loadData() {
        // pageSize and pageNo are written into the shared params on every call, so each request
        // carries the current page.
        params.pageSize = 10;
        params.pageNo = pageNo;
        ZzkService.getInstance().getTheForms(params).subscribe(new ProgressSubscriber<TheForm>(mContext) {

            @Override
            public void onSuccess(TheForm data) {
                // Each new page is appended to the rows already shown.
                mAdapter.addData(data.pageData);
                int totals;
                if (isDone) {
                    // The total comes from the strings passed in the intent, not from the
                    // response. With a total of 25, pages of 10, 10 and 5 bring the size to 25,
                    // and load-more ends.
                    totals = Integer.parseInt(params.doneNum);
                } else {
                    totals = Integer.parseInt(params.undoneNum);
                }
                mAdapter.setTotals(totals);
                if (mAdapter.getData().size() >= totals) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }

                // Checking every loaded row again after select-all also covers the page just
                // added.
                if (isJustClickedCheckAll) {
                    updateListChecked(true);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // The increment from onLoadMoreRequested is undone so the failed page is requested
                // again; page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Only tv_send is handled: an analytics event "statistics_mass" is logged before the selection
     * is sent.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                MobclickAgent.onEvent(FormListActivity.this, "statistics_mass");
                sendAll();
                break;

        }
    }

    /**
     * @Description 发送所有
     */
    private void sendAll() {
        // The selection is kept on the application singleton because MassMessageActivity is
        // started without any extras.
        List<ArrayList<String>> list = mAdapter.getUserIdPhoneList();
        MyApplication.getInstance().setCheckedPatientData(list);
        Intent intent = new Intent(mContext, MassMessageActivity.class);
        startActivity(intent);
    }

}
