/*
 * Shows one past prescription. The launching intent supplies a date for the title, a type that
 * picks the western or Chinese-medicine section, and the prescription id to fetch. setTittle sets
 * which section is visible and starts getPrescription. Its reply fills one of two list adapters
 * and, for Chinese medicine, three usage fields. The send button only returns RESULT_OK to the
 * caller and closes.
 */
package com.fenrivan.followup.view.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Prescription;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;

import rx.functions.Action1;

/**
 * desc   : 查看历史处方
 */
public class CheckHistoryPrescriptionActivity extends LoginDoctorFilterActivity {


    LinearLayout llWestTitle;
    LinearLayout llEastTitle;
    RecyclerView rcyWest;
    RecyclerView rcyEast;
    TextView tvFrequency;
    TextView tvTreatment;
    TextView tvDrugUsage;
    LinearLayout llEastParam;
    TextView tvSend;

    /**
     * The "type" extra must be present, since equals is called on it; it is read again when the
     * prescription arrives.
     */
    private String type;
    private String selectedPrescriptionId;
    private WestAdapter westAdapter;
    private EastAdapter eastAdapter;
    private List<Prescription.WesternMedicinesBean> westernMedicineList;
    private List<Prescription.CnMedicinesBean.ItemsBean> eastMedicineList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_prescription_history_check);
        ButterKnife.bind(this);
        setTittle();
    }

    /**
     * Besides the title, it sets up scrolling fields, section visibility, the fetch and the send
     * button; onCreate calls it once after binding.
     */
    private void setTittle() {
        setTitle(getIntent().getStringExtra("date") + "  历史处方");
        setTextViewScroll(tvFrequency);
        setTextViewScroll(tvDrugUsage);
        setTextViewScroll(tvTreatment);
        type = getIntent().getStringExtra("type");
        // "1" shows only the western section; "2" shows only the Chinese one with its usage
        // fields. Any other value leaves visibility as the layout defines it.
        if (type.equals("1")) {
            llWestTitle.setVisibility(View.VISIBLE);
            rcyWest.setVisibility(View.VISIBLE);
            llEastTitle.setVisibility(View.GONE);
            rcyEast.setVisibility(View.GONE);
            llEastParam.setVisibility(View.GONE);
        } else if (type.equals("2")) {    // 中医
            llWestTitle.setVisibility(View.GONE);
            rcyWest.setVisibility(View.GONE);
            llEastTitle.setVisibility(View.VISIBLE);
            rcyEast.setVisibility(View.VISIBLE);
            llEastParam.setVisibility(View.VISIBLE);
        }
        getPrescription(getIntent().getStringExtra("prescriptionId"));
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is attached, so the caller learns only that send was tapped.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void getPrescription(String prescriptionId) {
        ZzkService.getInstance()
                .getPrescription(prescriptionId)
                .subscribe(new Action1<Prescription>() {
                    @Override
                    public void call(Prescription prescription) {
                        // Unlike setTittle, this treats every type other than "1" as Chinese
                        // medicine.
                        if (type.equals("1")) {
                            // Only a non-empty list gets a layout manager and adapter; a null or
                            // empty prescription leaves the list blank.
                            if (prescription != null && prescription.getWesternMedicines() != null && prescription.getWesternMedicines().size() > 0) {
                                westernMedicineList = prescription.getWesternMedicines();
                                westAdapter = new WestAdapter(westernMedicineList);
                                LinearLayoutManager manager = new LinearLayoutManager(CheckHistoryPrescriptionActivity.this);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);
                                rcyWest.setLayoutManager(manager);
                                rcyWest.setAdapter(westAdapter);
                            }
                        } else {
                            // The usage, treatment and frequency texts are filled only when there
                            // is at least one item, so a prescription with those fields but no
                            // items shows none of them.
                            if (prescription != null && prescription.getCnMedicines() != null && prescription.getCnMedicines().getItems() != null
                                    && prescription.getCnMedicines().getItems().size() > 0) {
                                LinearLayoutManager manager = new LinearLayoutManager(CheckHistoryPrescriptionActivity.this);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);
                                rcyEast.setLayoutManager(manager);
                                eastMedicineList = prescription.getCnMedicines().getItems();
                                eastAdapter = new EastAdapter(eastMedicineList);
                                rcyEast.setAdapter(eastAdapter);
                                tvDrugUsage.setText(prescription.getCnMedicines().getDrugUsage());
                                tvTreatment.setText(prescription.getCnMedicines().getTreatment());
                                tvFrequency.setText(prescription.getCnMedicines().getFrequency());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Rows for Chinese-medicine items: a 1-based index, the recommended dosage, its unit and the
     * name, each made scrollable on one line.
     */
    class EastAdapter extends BaseQuickAdapter<Prescription.CnMedicinesBean.ItemsBean, BaseViewHolder> {
        public EastAdapter(@Nullable List<Prescription.CnMedicinesBean.ItemsBean> data) {
            super(R.layout.item_prescription_east_check, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Prescription.CnMedicinesBean.ItemsBean item) {
            // Layout position plus one, so the first row shows "1".
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
            TextView tvCount = helper.getView(R.id.tv_count);
            tvCount.setText(item.getRecommendedDosage());
            setTextViewScroll(tvCount);
            TextView tvType = helper.getView(R.id.tv_type);
            tvType.setText(item.getMinDosageUnit());
            setTextViewScroll(tvType);
            TextView etName = helper.getView(R.id.et_name);
            etName.setText(item.getName());   // 中药
            setTextViewScroll(etName);
        }
    }

    /**
     * Rows for western items: index, dosage, frequency, usage, treatment (shown in tv_course) and
     * name, each scrollable on one line.
     */
    class WestAdapter extends BaseQuickAdapter<Prescription.WesternMedicinesBean, BaseViewHolder> {
        public WestAdapter(@Nullable List<Prescription.WesternMedicinesBean> data) {
            super(R.layout.item_prescription_west_check, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Prescription.WesternMedicinesBean item) {
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
            TextView tvConsumption = helper.getView(R.id.tv_consumption);
            setTextViewScroll(tvConsumption);
            tvConsumption.setText(item.getRecommendedDosage());
            TextView tvFrequency = helper.getView(R.id.tv_frequency);
            tvFrequency.setText(item.getFrequency());
            setTextViewScroll(tvFrequency);
            TextView tvUsage = helper.getView(R.id.tv_usage);
            tvUsage.setText(item.getDrugUsage());
            setTextViewScroll(tvUsage);
            TextView tvCourse = helper.getView(R.id.tv_course);
            tvCourse.setText(item.getTreatment());
            setTextViewScroll(tvCourse);
            TextView etName = helper.getView(R.id.et_name);
            etName.setText(item.getName());
            setTextViewScroll(etName);
        }
    }

    /**
     * Lets long text scroll sideways by touch instead of wrapping: horizontal scrolling keeps it
     * on one line and ScrollingMovementMethod handles the drag. Adapters apply it again on every
     * bind.
     */
    private void setTextViewScroll(TextView textView) {
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setHorizontallyScrolling(true);

    }
}
