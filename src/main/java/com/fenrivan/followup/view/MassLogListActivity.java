/*
 * Shows the paged results of the MsgLog search passed in the Intent: the success and failure
 * totals and a load-more list filled by MassLogAdapter. msgLog is shared state that each request
 * reuses. A load-more first raises its pageNo and then calls loadData. On failure the page number
 * is put back so the retry asks for the same page again. loadingMore tells the failure handler
 * whether the request it is handling was a load-more.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MsgLog;
import com.fenrivan.followup.entity.MsgLogStatus;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

public class MassLogListActivity extends LoginDoctorFilterActivity {


    @BindView(R.id.tv_num_success) TextView tvNumSuccess;
    @BindView(R.id.tv_num_failed) TextView tvNumFailed;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.ll_no_data) LinearLayout llNoData;
    private MassLogAdapter mAdapter;
    private MsgLog msgLog;
    /**
     * True only from a load-more request until its result arrives, so a failed first load does not
     * lower pageNo.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_log_list);
        setTitle("日志");
        ButterKnife.bind(this);
        msgLog = (MsgLog) getIntent().getSerializableExtra("msgLog");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new MassLogAdapter());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // pageNo is kept as a string, so it is parsed, raised by one and written back, for
                // example from "1" to "2".
                int pageNo = Integer.parseInt(msgLog.pageNo);
                pageNo += 1;
                msgLog.pageNo = "" + pageNo;
                loadingMore = true;
                loadData();
            }
        }, recyclerView);
        loadData();
    }

    private void loadData() {
        ZzkService.getInstance().getMsgLogStatus(msgLog).subscribe(new ProgressSubscriber<MsgLogStatus>(mContext) {
            @Override public void onSuccess(MsgLogStatus result) {
                loadingMore = false;
                // The two totals are overwritten with each response, not added to.
                tvNumSuccess.setText("" + result.sucNo);
                tvNumFailed.setText("" + result.failNo);
                // An empty or missing page shows the no-data view and does not end or finish
                // load-more.
                if (result.pageData == null || result.pageData.isEmpty()) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    // Each page is appended after the rows already shown.
                    mAdapter.addData(result.pageData);
                    // Paging ends when the loaded count reaches totals. With totals 25 and ten
                    // rows per page, page 3 brings the count to 25 and calls loadMoreEnd.
                    if (mAdapter.getData().size() >= result.totals) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
            }

            @Override public void onFailed(Throwable e) {
                if (loadingMore) {
                    // Undoes the page increase: a failed page "3" goes back to "2", so the next
                    // load-more asks for "3" again.
                    msgLog.pageNo = "" + (Integer.parseInt(msgLog.pageNo) - 1);
                    loadingMore = false;
                }
                // Runs on a failed first load as well as on a failed load-more.
                mAdapter.loadMoreFail();
            }
        });
    }
}
