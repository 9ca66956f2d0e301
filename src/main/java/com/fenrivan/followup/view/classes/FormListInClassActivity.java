/*
 * Shows a paged list of patients for one form, in either completed or not-completed mode, chosen
 * by the "isChecked" intent extra. The FormNum received in the intent is used as the request body
 * for each page load and for the select-all query, and its flag, pageNo and pageSize fields are
 * overwritten here. Pages of ten rows are appended to FormListInClassAdapter until the count
 * passed in the intent is reached. In not-completed mode the select-all box fetches every
 * patient's id and phone, and the send button passes the adapter's selection through MyApplication
 * to MassMessageActivity.
 */
package com.fenrivan.followup.view.classes;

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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class FormListInClassActivity extends LoginDoctorFilterActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_form_name)
    TextView tvFormName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_table_title)
    TextView tvTableTitle;
    @BindView(R.id.checkBox)
    CheckBox cbCheckAll;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_check_all)
    RelativeLayout rlCheckAll;
    /**
     * isDone is true only when the extra equals "0". isJustClickedCheckAll records a successful
     * select-all so rows from pages loaded later are checked too.
     */
    private boolean isDone = false, isJustClickedCheckAll;
    private FormListInClassAdapter mAdapter;
    private FormNum params;
    /**
     * 1-based page number; loadData copies it into params on every request.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list_in_class);
        ButterKnife.bind(this);
        String isChecked = getIntent().getStringExtra("isChecked");
        params = (FormNum) getIntent().getSerializableExtra("params");
        // The raw extra is copied into params so both the page query and the select-all query
        // carry the same mode.
        params.flag = isChecked;
        // Only "0" selects completed mode, which hides the send button and the select-all row; any
        // other value, including null, takes the not-completed branch.
        if ("0".equals(isChecked)) {
            isDone = true;
            tvSend.setVisibility(View.GONE);
            rlCheckAll.setVisibility(View.GONE);
            setTitle("已完成表单患者数("+params.doneNum+")");
        } else {//未完成
            setTitle("未完成表单患者数("+params.undoneNum+")");
            tvTableTitle.setText("计划填写时间");
        }
        // This must run after isDone is set, because the weights and gravity depend on it.
        changeTextViewWeight(tvFormName, tvDoctorName, tvTableTitle);
        initData();
    }

    /**
     * Each view gets width 0 so the weights alone split the row: 0.35/0.25/0.40 when completed and
     * 0.50/0.20/0.30 otherwise, each summing to 1.0.
     */
    private void changeTextViewWeight(TextView tvFormName, TextView tvDoctorName, TextView tvTableTitle) {
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = isDone ? 0.35f : 0.50f;
        layoutParams2.weight = isDone ? 0.25f : 0.20f;
        layoutParams3.weight = isDone ? 0.40f : 0.30f;
        tvFormName.setLayoutParams(layoutParams1);
        tvDoctorName.setLayoutParams(layoutParams2);
        tvTableTitle.setLayoutParams(layoutParams3);
        if(isDone){
            tvTableTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initData() {
        SpannableString spanString = new SpannableString("已选择患者0人");
        // The prefix before the count is five characters long, so the span 5 to 6 colors just the
        // single digit 0.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spanString);
        tvTip.setVisibility(View.VISIBLE);

        CheckBoxUtil.setCheckBox(cbCheckAll, mContext, (int) getResources().getDimension(R.dimen.common_18),
                (int) getResources().getDimension(R.dimen.common_8));

        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbCheckAll.isChecked()) {
                    // The box is unchecked at once and checked again only when the server returns
                    // the user list; on error it stays unchecked.
                    cbCheckAll.setChecked(false);//请求成功后才选中
                    showProgress();
                    ZzkService.getInstance().queryingAllUsers(params)
                            .subscribe(new Action1<UserIdPhone>() {
                                @Override
                                public void call(UserIdPhone userIdPhone) {
                                    isJustClickedCheckAll = true;
                                    mAdapter.setIsClickedCheckAll(true);
                                    mAdapter.setUserList(userIdPhone.userList);
                                    cbCheckAll.setChecked(true);
                                    dismissProgress();
                                    SpannableString spanString = new SpannableString("已选择患者" + userIdPhone.totals + "人");
                                    // The span runs from index 5 for as many characters as the
                                    // count has digits; for example, totals 123 gives 5 to 8.
                                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, ("" + userIdPhone.totals).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvTip.setText(spanString);
                                    tvTip.setVisibility(View.VISIBLE);
                                    tvSend.setEnabled(true);
                                    // This checks only rows already loaded; rows from later pages
                                    // are checked in loadData through isJustClickedCheckAll.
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
                    // Clearing select-all hides the tip, disables sending, unchecks the loaded
                    // rows and drops the fetched user list.
                    isJustClickedCheckAll = false;
                    mAdapter.setIsClickedCheckAll(false);
                    tvTip.setVisibility(View.GONE);
                    tvSend.setEnabled(false);
                    updateListChecked(false);
                    mAdapter.setUserList(null);
                }
            }
        });

        // Pull-to-refresh is turned off; new rows arrive only through load-more.
        swipeLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the same select-all box, tip and send views that this activity
        // updates.
        mAdapter = new FormListInClassAdapter(isDone, cbCheckAll, tvTip, tvSend);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request; onFailed moves it back, so a retry asks
                // for the same page.
                FormListInClassActivity.this.pageNo++;
                loadData();
            }
        }, recyclerView);

        loadData();
    }

    private void updateListChecked(boolean isChecked) {
        List<TheForm.PageDataBean> list = mAdapter.getData();
        for (TheForm.PageDataBean bean : list) {
            // Rows without a phone number are never changed, in either direction, by select-all.
            if (!TextUtils.isEmpty(bean.userPhone)) {
                bean.isChecked = isChecked;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        // The page size is fixed at 10, and pageNo is moved forward only by the load-more
        // listener and moved back when a page fails to load.
        params.pageSize = 10;
        params.pageNo = pageNo;
        ZzkService.getInstance().getTheForms(params)
                .subscribe(new ProgressSubscriber<TheForm>(mContext) {
                    @Override
                    public void onSuccess(TheForm o) {
                        // Each successful page is appended, not substituted.
                        mAdapter.addData(o.pageData);
                        int totals=0;
                        // The total comes from the counts passed in the intent, not from the
                        // response; Integer.parseInt throws NumberFormatException if that count is
                        // null or not numeric.
                        if(isDone){
                            totals = Integer.parseInt(params.doneNum);
                        }else{
                            totals = Integer.parseInt(params.undoneNum);
                        }

                        mAdapter.setTotals(totals);
                        // For example, with totals 25 the first two pages leave 10 and 20 rows;
                        // after a third page of 5 rows, 25 ≥ 25 ends loading.
                        if (mAdapter.getData().size() >= totals) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // Rows just appended are checked when select-all is in effect.
                        if (isJustClickedCheckAll) {
                            updateListChecked(true);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // This undoes the increment from the load-more listener so the failed page
                        // is requested again.
                        FormListInClassActivity.this.pageNo--;
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @OnClick(R.id.tv_send)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                MobclickAgent.onEvent(this,"statistics_mass");
                sendAll();
                break;
        }
    }

    private void sendAll() {
        // The selection is stored on the application object, not in the intent, and it is set
        // before the activity is started.
        List<ArrayList<String>> checkedPatientData = mAdapter.getUserIdPhoneList();
        MyApplication.getInstance().setCheckedPatientData(checkedPatientData);
        startActivity(new Intent(mContext, MassMessageActivity.class));
    }
}
