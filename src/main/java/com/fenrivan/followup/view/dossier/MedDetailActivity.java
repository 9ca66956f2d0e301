/*
 * Lists medicine entries for the record in the "dcId" extra. It fetches them through CourseApi,
 * then installs two item decorations and an adapter that renders each entry as one two-line text.
 * Apart from the bound RecyclerView, the activity keeps no state of its own.
 */
package com.fenrivan.followup.view.dossier;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.CourseApi;
import com.fenrivan.followup.common.DividerItemDecoration;
import com.fenrivan.followup.common.FirstItemDecoration;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.List;

public class MedDetailActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_list);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);

        // Uses the base class's mContext field, not this, both for the subscriber here and for the
        // dp conversion in updateUI.
        CourseApi.getIns().listHisMedicineInfo(dcId).subscribe(new ProgressSubscriber<List<MedInfo>>(this.mContext) {
            @Override
            public void onSuccess(List<MedInfo> data) {
                updateUI(data);
            }
        });

    }

    private void updateUI(List<MedInfo> data) {
        // Decorations and adapter are attached only after data arrives, so the list stays empty
        // until the request succeeds.
        recyclerView.addItemDecoration(new DividerItemDecoration());
        // The 8 is in dp and is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new FirstItemDecoration(DensityUtils.dp2px(this.mContext, 8)));
        recyclerView.setAdapter(new BaseQuickAdapter<MedInfo, BaseViewHolder>(
                R.layout.item_medicine_info, data) {
            @Override
            protected void convert(BaseViewHolder helper, MedInfo item) {
                helper.setText(R.id.textView, item.medicineName + "　" + item.medicineMount + item.medicineUnit +
                        "\n" + "一次" + item.medicineDosage + "　" + item.medicineFreq + "　" + item.medicineInst);
            }
        });
    }


}
