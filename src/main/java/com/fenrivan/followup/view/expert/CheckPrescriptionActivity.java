/*
 * Shows a read-only prescription loaded by the id passed in the intent, with a radio group
 * switching between a Western medicine table and a Chinese medicine table. onCreate binds the
 * views, makes the three Chinese-medicine parameter fields scrollable, registers the activity as
 * the radio listener and starts the load. The success callback builds one adapter for each
 * non-empty list and fills the parameter fields. The two inner adapters render each row, and
 * setTitleFlag swaps which header, list and parameter block are visible, recording the shown side
 * in posFlag.
 */
package com.fenrivan.followup.view.expert;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Prescription;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;

import rx.functions.Action1;

public class CheckPrescriptionActivity  extends LoginDoctorFilterActivity implements RadioGroup.OnCheckedChangeListener {

    RelativeLayout rlTitle;

    RadioButton rabWest;

    RadioButton rabMiddle;

    RadioGroup ragType;

    LinearLayout llWestTitle;

    LinearLayout llEastTitle;

    RecyclerView rcyWest;

    RecyclerView rcyEast;

    TextView tvTreatment;

    TextView tvDrugUsage;

    TextView tvFrequency;

    LinearLayout llEastParam;

    RelativeLayout llBg;

    /**
     * These hold the lists taken from the loaded prescription; each stays null when its section is
     * missing or empty.
     */
    private List<Prescription.WesternMedicinesBean> westernMedicineList;
    private List<Prescription.CnMedicinesBean.ItemsBean> eastMedicineList;

    private WestAdapter westAdapter;
    private EastAdapter eastAdapter;
    /**
     * Which table is shown: 0 for Western, 1 for Chinese. Because it starts at 0, setTitleFlag(0)
     * does nothing until the Chinese side has been picked once.
     */
    private int posFlag = 0;
    private int isShowEast = 0;

    /**
     * Binds one Western drug per row: a 1-based index plus dosage, frequency, usage, course and
     * name, each made horizontally scrollable so long values stay on one line.
     */
    class WestAdapter extends BaseQuickAdapter<Prescription.WesternMedicinesBean, BaseViewHolder>{

        public WestAdapter(List<Prescription.WesternMedicinesBean> westernMedicineList) {
            super(R.layout.item_prescription_west_check, westernMedicineList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Prescription.WesternMedicinesBean item) {
            // Layout position is zero-based, so the first row shows "1" and the second shows "2".
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition()+1));

            TextView et_consumption = helper.getView(R.id.tv_consumption);
            setTextViewScroll(et_consumption);
            et_consumption.setText(item.getRecommendedDosage());

            TextView tv_frequency = helper.getView(R.id.tv_frequency);
            tv_frequency.setText(item.getFrequency());
            setTextViewScroll(tv_frequency);

            TextView tv_usage = helper.getView(R.id.tv_usage);
            tv_usage.setText(item.getDrugUsage());
            setTextViewScroll(tv_usage);

            TextView tv_course = helper.getView(R.id.tv_course);
            tv_course.setText(item.getTreatment());
            setTextViewScroll(tv_course);

            TextView et_name = helper.getView(R.id.et_name);
            et_name.setText(item.getName());
            setTextViewScroll(et_name);
        }
    }

    /**
     * Binds one Chinese medicine item per row with index, dosage, minimum dosage unit and name.
     * Usage, treatment and frequency belong to the whole prescription and are shown once outside
     * the list.
     */
    class EastAdapter extends BaseQuickAdapter<Prescription.CnMedicinesBean.ItemsBean, BaseViewHolder>{

        public EastAdapter(List<Prescription.CnMedicinesBean.ItemsBean> cnMedicineList) {
            super(R.layout.item_prescription_east_check, cnMedicineList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Prescription.CnMedicinesBean.ItemsBean item) {
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition()+1));

            TextView tv_count = helper.getView(R.id.tv_count);
            tv_count.setText(item.getRecommendedDosage());
            setTextViewScroll(tv_count);

            TextView tv_type = helper.getView(R.id.tv_type);
            tv_type.setText(item.getMinDosageUnit());
            setTextViewScroll(tv_type);

            TextView et_name = helper.getView(R.id.et_name);
            et_name.setText(item.getName());
            setTextViewScroll(et_name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_prescription_check);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout; every later step uses the bound fields.
        ButterKnife.bind(this);

        setTittle();
        ragType.setOnCheckedChangeListener(this);

        // The id goes to the service exactly as read, so a missing extra is passed on as null.
        String prescriptionId = getIntent().getStringExtra("prescriptionId");
        getPrescription(prescriptionId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id is ignored.
        switch (checkedId) {
            default:
                break;
            case R.id.rab_west://西医
                setTitleFlag(0);
                break;
            case R.id.rab_middle://中医
                setTitleFlag(1);
                break;
        }
    }

    /**
     * Each branch runs only when the other side is currently shown, so re-selecting the visible
     * side changes nothing. For example, with posFlag 0, flag 1 hides the Western header and list,
     * shows the Chinese ones plus the parameter block, and sets posFlag to 1.
     */
    private void setTitleFlag(int flag) {
        switch (flag) {
            default:
                break;
            case 0://西医
                if (posFlag == 1) {
                    llBg.setBackgroundColor(getResources().getColor(R.color.white));
                    llWestTitle.setVisibility(View.VISIBLE);
                    llEastTitle.setVisibility(View.GONE);
                    rcyWest.setVisibility(View.VISIBLE);
                    rcyEast.setVisibility(View.GONE);
                    posFlag = 0;
                    llEastParam.setVisibility(View.GONE);
                }
                break;
            case 1://中医
                if (posFlag == 0) {
                    llBg.setBackgroundColor(getResources().getColor(R.color.prescription_line));
                    llWestTitle.setVisibility(View.GONE);
                    llEastTitle.setVisibility(View.VISIBLE);
                    rcyWest.setVisibility(View.GONE);
                    rcyEast.setVisibility(View.VISIBLE);
                    llEastParam.setVisibility(View.VISIBLE);
                    posFlag = 1;
                }

                break;
        }
    }

    /**
     * 添加顶部header
     * */
    private void setTittle() {
        // The three parameter TextViews get scrolling here because they sit outside the adapters,
        // which set up their own row views.
        setTitle("处方");
        setTextViewScroll(tvFrequency);
        setTextViewScroll(tvDrugUsage);
        setTextViewScroll(tvTreatment);
    }

    private void getPrescription(String prescriptionId) {
        ZzkService.getInstance().getPrescription(prescriptionId)
                .subscribe(new Action1<Prescription>() {
                    @Override
                    public void call(Prescription prescription) {
                        // A missing or empty Western list leaves rcyWest with no adapter or layout
                        // manager, so that table stays blank.
                        if(prescription != null && prescription.getWesternMedicines() != null && prescription.getWesternMedicines().size() > 0){

                            westernMedicineList = prescription.getWesternMedicines();

                            westAdapter = new WestAdapter(westernMedicineList);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CheckPrescriptionActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rcyWest.setLayoutManager(linearLayoutManager);
                            rcyWest.setAdapter(westAdapter);
                        }
                        // Each level is null-checked before the next call. The list and the three
                        // shared parameter fields are filled only when at least one item exists;
                        // otherwise the fields keep their layout values.
                        if(prescription != null && prescription.getCnMedicines() != null &&
                                prescription.getCnMedicines().getItems() != null &&
                                prescription.getCnMedicines().getItems().size() > 0){
                            LinearLayoutManager maLinearLayoutManager = new LinearLayoutManager(CheckPrescriptionActivity.this);
                            maLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rcyEast.setLayoutManager(maLinearLayoutManager);
                            eastMedicineList = prescription.getCnMedicines().getItems();
                            eastAdapter = new EastAdapter(eastMedicineList);
                            rcyEast.setAdapter(eastAdapter);
                            isShowEast = 1;

                            tvDrugUsage.setText(prescription.getCnMedicines().getDrugUsage());
                            tvTreatment.setText(prescription.getCnMedicines().getTreatment());
                            tvFrequency.setText(prescription.getCnMedicines().getFrequency());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // load errors are reported to the user
                        Toast.makeText(CheckPrescriptionActivity.this, "处方加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
     * textView 滚动条
     * */
    private void setTextViewScroll(TextView textView){
        // ScrollingMovementMethod lets the text be dragged, and horizontal scrolling stops
        // wrapping, so text wider than the view scrolls sideways instead of making the row taller.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setHorizontallyScrolling(true);
    }
}
