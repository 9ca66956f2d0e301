/*
 * Shows a paged list of patients with finished or unfinished forms, chosen by the flag in the
 * intent's params, and lets the doctor pick patients for a mass message. Pages of 10 rows are
 * fetched from ZzkService into the adapter as the list scrolls. Select-all asks the server for
 * every matching user id and phone and hands them to the adapter. The select-all box, tip label
 * and send button are shared with the adapter, which updates them on row clicks. Sending stores
 * the adapter's id and phone lists on the application object and opens the message screen.
 */
package com.fenrivan.followup.view.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.UserIdPhone;
import com.fenrivan.followup.entity.statistics.FormNumCompletion;
import com.fenrivan.followup.entity.statistics.TheFormCompletion;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FormListCompletionActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_form_name)
    TextView tvFormName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_table_title)
    TextView tvTableTitle;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rv_form_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_check_all)
    RelativeLayout rlCheckAll;

    private FormListCompletionAdapter mAdapter;
    /**
     * Set from params.flag in onCreate before any layout or adapter work, because both depend on
     * it.
     */
    private boolean isDone = false;
    /**
     * 1-based page index sent with each list request.
     */
    private int pageNo = 1;
    private FormNumCompletion params;

    /**
     * Stays -1 until the first successful page, so the title is set from that page's totals only
     * once.
     */
    private int totalPersons = -1;
    private boolean isJustClickedCheckAll;/*是否刚点击了全选按钮*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);
        ButterKnife.bind(this);
        params = (FormNumCompletion) getIntent().getSerializableExtra("params");
        // Flag 1 means completed forms, which have no sending or selection, so the send and
        // select-all controls are hidden. The other mode only changes the date column header.
        if ("1".equals(params.flag)) {
            isDone = true;
            tvSend.setVisibility(View.GONE);
            rlCheckAll.setVisibility(View.GONE);
        } else {
            tvTableTitle.setText("计划填写时间");
        }
        // Must run after isDone is set, because the weights depend on it.
        changeTextViewWeight(tvFormName, tvDoctorName, tvTableTitle);

        initData();
    }

    private void changeTextViewWeight(TextView tv_form_name, TextView tv_doctor_name, TextView tv_time) {
        LinearLayout.LayoutParams mLp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams mLp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams mLp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLp1.weight = isDone ? 0.35f : 0.5f;
        mLp2.weight = isDone ? 0.25f : 0.2f;
        mLp3.weight = isDone ? 0.4f : 0.3f;

        tv_form_name.setLayoutParams(mLp1);
        tv_doctor_name.setLayoutParams(mLp2);
        tv_time.setLayoutParams(mLp3);
        if (isDone) {
            tv_time.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initData() {
        // Starts at zero selected; the span from 5 to 6 colors the single digit after the
        // five-character prefix.
        String s = "已选择患者" + 0 + "人";
        SpannableString span = new SpannableString(s);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, 5 + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(span);
        tvTip.setVisibility(View.VISIBLE);
        CheckBoxUtil.setCheckBox(cbCheckAll, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs the click has already toggled the box. A new tick is
                // undone until the server answers, so the box shows checked only once the full
                // user list has arrived. A failed request leaves it unchecked.
                if (cbCheckAll.isChecked()) {
                    cbCheckAll.setChecked(false);
                    showProgress();
                    ZzkService.getInstance().listPlansSelectAll(params)
                            .subscribe(new Action1<UserIdPhone>() {
                                @Override
                                public void call(UserIdPhone userIdPhone) {
                                    isJustClickedCheckAll = true;
                                    mAdapter.setIsClickedCheckAll(true);
                                    ArrayList<UserIdPhone.UserListBean> userList = new ArrayList<>();
                                    // userIds and phones are treated as parallel lists, and each
                                    // id is paired with the phone at the same index. A null or
                                    // empty id list gives an empty selection.
                                    if (userIdPhone.userIds != null && userIdPhone.userIds.size() > 0) {
                                        for (int i = 0; i < userIdPhone.userIds.size(); i++) {
                                            userList.add(new UserIdPhone.UserListBean(userIdPhone.userIds.get(i), userIdPhone.phones.get(i)));
                                        }
                                    }
                                    mAdapter.setUserList(userList);
                                    cbCheckAll.setChecked(true);
                                    dismissProgress();
                                    // The tip shows the server total rather than the loaded row
                                    // count, because select-all covers pages not yet loaded.
                                    String s = "已选择患者" + userIdPhone.totals + "人";
                                    SpannableString span = new SpannableString(s);
                                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, ("" + userIdPhone.totals).length() + 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvTip.setText(span);
                                    tvTip.setVisibility(View.VISIBLE);
                                    tvSend.setEnabled(true);
                                    // Ticks the rows already loaded; rows loaded later are ticked
                                    // in loadData while isJustClickedCheckAll stays true.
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
                    // Unchecking select-all clears every selection, hides the tip, disables
                    // sending and drops the user list.
                    isJustClickedCheckAll = false;
                    mAdapter.setIsClickedCheckAll(false);
                    tvTip.setVisibility(View.GONE);
                    tvSend.setEnabled(false);
                    updateListChecked(false);
                    mAdapter.setUserList(null);
                }
            }
        });
        // Pull-to-refresh is turned off, so new rows arrive only through load-more.
        swipeLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created before the first loadData, whose callbacks add rows to it.
        recyclerView.setAdapter(mAdapter = new FormListCompletionAdapter(isDone, cbCheckAll, tvTip, tvSend));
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
     * Only rows with a non-empty userTel change state, so rows without a phone stay unchecked
     * after select-all. The whole list is then redrawn.
     */
    private void updateListChecked(boolean isChecked) {
        List<TheFormCompletion.PageDataBean> data = mAdapter.getData();
        for (TheFormCompletion.PageDataBean datum : data) {
            if (!TextUtils.isEmpty(datum.userTel)) {
                datum.isChecked = isChecked;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        // Pages are fixed at 10 rows. pageNo is raised before each load-more request, and a failed
        // page lowers it again so a retry asks for the same page.
        params.pageSize = 10;
        params.pageNo = pageNo;
        params.teamId = (getMyApplication().getCurrentTeamId());
        ZzkService.getInstance().listPlans(params).subscribe(new ProgressSubscriber<TheFormCompletion>(mContext) {

            @Override
            public void onSuccess(TheFormCompletion formBean) {
                // Each page is appended, and loaded rows are never replaced.
                mAdapter.addData(formBean.pageData);
                int totals = formBean.totals;
                if (isDone) {
                    if (totalPersons == -1) {
                        totalPersons = totals;
                        setTitle("已完成表单患者数(" + totals + ")");
                    }
                } else {
                    if (totalPersons == -1) {
                        totalPersons = totals;
                        setTitle("未完成表单患者数(" + totals + ")");
                    }
                }
                // Passed on every page so the adapter can compare it with its loaded row count.
                mAdapter.setTotals(totals);
                // Load-more stops once the loaded rows reach totals. With totals of 23, the third
                // page brings the count to 23 and ends it.
                if (mAdapter.getData().size() >= totals) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                // Keeps newly loaded rows ticked while select-all is active.
                if (isJustClickedCheckAll) {
                    updateListChecked(true);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (pageNo > 1) {
                    pageNo--;
                }
                mAdapter.loadMoreFail();
            }
        });
    }


    /**
     * Handles the send button: it logs the statistics_mass analytics event, then sends.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send://点击群发通知
                MobclickAgent.onEvent(this, "statistics_mass");
                sendAll();
                break;
        }

    }


    /**
     * The lists are stored on the application object before the message screen starts; the index-0
     * list holds ids and the index-1 list holds phones.
     */
    private void sendAll() {
        List<ArrayList<String>> userIdPhoneList = mAdapter.getUserIdPhoneList();
        MyApplication.getInstance().setCheckedPatientData(userIdPhoneList);
        Intent intent = new Intent(mContext, MassMessageActivity.class);
        startActivity(intent);
    }

}
