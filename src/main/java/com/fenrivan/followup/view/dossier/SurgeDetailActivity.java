/*
 * Lists SurgeInfo rows for the record in the "dcId" extra, fetched through CourseApi. They are
 * shown in a RecyclerView with a horizontal-scroll decoration, a header row inflated from its own
 * layout, and alternating row backgrounds. Each row binds ten text fields. Code and name are also
 * passed to ViewUtil, which sets their gravity by line count. Decoration and adapter are attached
 * only once data arrives.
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

public class SurgeDetailActivity extends LoginDoctorFilterActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surge_detail);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);

        CourseApi.getIns().listHisSurgeInfo(dcId).subscribe(new ProgressSubscriber<List<SurgeInfo>>(this) {
            @Override
            public void onSuccess(List<SurgeInfo> data) {
                updateUI(data);
            }
        });

    }

    private void updateUI(List<SurgeInfo> data) {
        // The arguments 5 and "surge" are passed through to HorizontalScrollDecoration unchanged.
        recyclerView.addItemDecoration(new HorizontalScrollDecoration(this, 5, "surge"));

        BaseQuickAdapter<SurgeInfo, BaseViewHolder> adapter = new BaseQuickAdapter<SurgeInfo, BaseViewHolder>(
                R.layout.item_surge_detail, data) {
            @Override
            protected void convert(BaseViewHolder helper, SurgeInfo item) {
                // getAdapterPosition counts the header added below as position 0. So the first
                // surgery row is at 1, which is odd and gets the tinted color, the second is at 2
                // and gets white, and so on. Moving or removing the header would swap the stripes.
                if (helper.getAdapterPosition() % 2 != 0) {
                    // The color is set on both branches because row views are recycled, and a
                    // reused view would otherwise keep its previous background.
                    helper.itemView.setBackgroundColor(Color.parseColor("#EEF6FF"));
                } else {
                    helper.itemView.setBackgroundColor(Color.WHITE);
                }

                TextView tvCode = helper.getView(R.id.tv_surge_code);
                TextView tvName = helper.getView(R.id.tv_surge_name);

                tvCode.setText(item.surgeCode);
                tvName.setText(item.surgeName);

                // Called after setText so that ViewUtil works on the text just assigned to each
                // view.
                ViewUtil.setGravityByLineCount(tvCode);
                ViewUtil.setGravityByLineCount(tvName);

                helper.setText(R.id.tv_surge_date, item.surgeDate);
                helper.setText(R.id.tv_surge_level, item.surgeLevel);
                helper.setText(R.id.tv_surge_doctor, item.surgeDoctor);
                helper.setText(R.id.tv_surge_doctor1, item.surgeDoctor1);
                helper.setText(R.id.tv_surge_doctor2, item.surgeDoctor2);
                helper.setText(R.id.tv_inc_healing_level, item.incHealingLevel);
                helper.setText(R.id.tv_anesth_type, item.anesthType);
                helper.setText(R.id.tv_anesth_doctor, item.anesthDoctor);

            }
        };
        // Inflated with no parent and added before setAdapter. The header takes adapter position
        // 0, which shifts every data row down by one for the striping above.
        adapter.addHeaderView(View.inflate(this, R.layout.item_surge_detail_header, null));
        recyclerView.setAdapter(adapter);
    }
}
