/*
 * Shows the AdvInfo list fetched for one dcId in a RecyclerView under a fixed header row. onCreate
 * binds the views, reads the title and dcId extras from the launching Intent, and requests the
 * list through CourseApi. The success callback passes the list to updateUI, which adds a spacing
 * decoration and installs an adapter. That adapter fills each row from an AdvInfo and alternates
 * row backgrounds.
 */
package com.fenrivan.followup.view.dossier;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.CourseApi;
import com.fenrivan.followup.common.HorizontalScrollDecoration;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.List;

public class AdvDetailActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_detail);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);
        // The subscriber is built with this activity, and onSuccess hands the list to updateUI.
        // Until the response arrives the RecyclerView has no adapter and shows nothing.
        CourseApi.getIns().listHisDoctorAdviceInfo(dcId).subscribe(new ProgressSubscriber<List<AdvInfo>>(this) {
            @Override
            public void onSuccess(List<AdvInfo> data) {
                updateUI(data);
            }
        });
    }

    private void updateUI(List<AdvInfo> data) {
        // Added each time updateUI runs, before the adapter is attached.
        recyclerView.addItemDecoration(new HorizontalScrollDecoration(this, 5, "adv"));

        BaseQuickAdapter<AdvInfo, BaseViewHolder> adapter = new BaseQuickAdapter<AdvInfo, BaseViewHolder>(R.layout.item_adv_detail, data) {
            @Override
            protected void convert(BaseViewHolder helper, final AdvInfo item) {

                // getAdapterPosition counts the header added below as position 0. So the first
                // AdvInfo row is position 1 and gets the #EEF6FF tint, the second, at position 2,
                // is white, and so on. Both branches set a colour because recycled rows keep their
                // previous background.
                if (helper.getAdapterPosition() % 2 != 0) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#EEF6FF"));
                } else {
                    helper.itemView.setBackgroundColor(Color.WHITE);
                }

                helper.setText(R.id.tv_start_date, item.startDate);
                helper.setText(R.id.tv_start_time, item.startTime);
                helper.setText(R.id.tv_adv_content, item.advContent);
                helper.setText(R.id.tv_start_doctor, item.startDoctor);
                helper.setText(R.id.tv_start_dept, item.startDept);

                TextView tvStartDept = helper.getView(R.id.tv_start_dept);
                TextView tvAdvContent = helper.getView(R.id.tv_adv_content);

                tvStartDept.setText(item.startDept);
                tvAdvContent.setText(item.advContent);

                // Runs after the text is set, so setGravityByLineCount works on the final
                // department and content text of this row.
                ViewUtil.setGravityByLineCount(tvStartDept);
                ViewUtil.setGravityByLineCount(tvAdvContent);

                helper.setText(R.id.tv_stop_date, item.stopDate);
                helper.setText(R.id.tv_stop_time, item.stopTime);
                helper.setText(R.id.tv_stop_doctor, item.stopDoctor);
                helper.setText(R.id.tv_adv_type, item.advType);
                helper.setText(R.id.tv_adv_unit, item.advUnit);

            }
        };
        // The header is inflated without a parent and occupies adapter position 0, ahead of every
        // data row.
        adapter.addHeaderView(View.inflate(this, R.layout.item_adv_detail_header, null));

        recyclerView.setAdapter(adapter);
    }
}
