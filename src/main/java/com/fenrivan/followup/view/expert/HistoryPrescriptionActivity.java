/*
 * Lists the current doctor's past prescriptions, filtered by the "type" and "medicineNames"
 * extras. Each row shows the matched and unmatched medicine names and a creation date. The user
 * can tick one row's icon and press send, or open a row in CheckHistoryPrescriptionActivity and
 * confirm there. Both paths finish with RESULT_OK and a "selectedPrescriptionId" extra.
 * historyList is shared by the adapter, the row click handler and the icon handler, and selection
 * lives both in the items' checked flags and in selectedPrescriptionId.
 */
package com.fenrivan.followup.view.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HistoryPresctiption;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.StringUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class HistoryPrescriptionActivity extends LoginDoctorFilterActivity implements View.OnClickListener {

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rcy_prescription)
    RecyclerView rcyPrescription;
    @BindView(R.id.ll_no_prescription)
    LinearLayout llNoPrescription;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private String type;
    /**
     * Starts empty and is handed to the adapter. After loading it is replaced by the server list,
     * which is also set on the adapter, so positions from either one index the same data.
     */
    private List<HistoryPresctiption> historyList = new ArrayList<>();
    private AbnormalAdapter abnormalAdapter;
    /**
     * Stays null until an icon is tapped, which is what the send button checks.
     */
    private String selectedPrescriptionId; // 被选中的处方id
    /**
     * Kept so that when the detail screen returns RESULT_OK, this id is returned instead of the
     * ticked one.
     */
    private String clickPrescriptionId; // 被点击的历史处方id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_prescription);
        ButterKnife.bind(this);
        setTittle();
    }

    /**
     * Builds the query from the doctor id and the two intent extras. If the "medicineNames" extra
     * is absent, the value stored is null. It also starts the load and wires up the send button
     * and the list.
     */
    private void setTittle() {
        setTitle("历史处方");
        Map<String, Object> map = new HashMap<>();
        map.put("docId", getCurrDoctorICare().doctor_id);
        type = getIntent().getStringExtra("type");
        map.put("type", type);
        List<String> medicineNames = getIntent().getStringArrayListExtra("medicineNames");
        map.put("medicineNames", medicineNames);
        getListPrescriptions(map);
        // 发送
        tvSend.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyPrescription.setLayoutManager(manager);
        // The adapter starts with the empty initial list. The loaded list arrives later through
        // setNewData.
        abnormalAdapter = new AbnormalAdapter(historyList);
        rcyPrescription.setAdapter(abnormalAdapter);
        abnormalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked id is recorded before launching, because onActivityResult reads it
                // under request code 200.
                clickPrescriptionId = historyList.get(position).getPrescriptionId();
                Intent intent = new Intent(HistoryPrescriptionActivity.this, CheckHistoryPrescriptionActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("prescriptionId", clickPrescriptionId);
                intent.putExtra("date",DateUtil.getDateStr(historyList.get(position).getCreateTime(), null));
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.tv_send:
                // With nothing ticked yet, the user gets a toast and the screen stays open.
                if (StringUtils.isNull(selectedPrescriptionId)) {
                    ToastUtils.showToast(this, "请选择历史处方！", Toast.LENGTH_SHORT);
                } else {
                    // 返回选中的处方id
                    Intent intent = new Intent();
                    intent.putExtra("selectedPrescriptionId", selectedPrescriptionId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    // 历史处方列表
    private void getListPrescriptions(Map<String, Object> map) {
        ZzkService.getInstance().listPrescriptions(map)
                .subscribe(new Action1<List<HistoryPresctiption>>() {
                    @Override
                    public void call(List<HistoryPresctiption> list) {
                        // A null or empty result shows only the empty-state layout and hides the
                        // list, its header and the send button. Any other result does the reverse.
                        if(list == null || list.size() == 0){
                            llNoPrescription.setVisibility(View.VISIBLE);
                            rcyPrescription.setVisibility(View.GONE);
                            llTitle.setVisibility(View.GONE);
                            tvSend.setVisibility(View.GONE);
                        }else{
                            llNoPrescription.setVisibility(View.GONE);
                            rcyPrescription.setVisibility(View.VISIBLE);
                            llTitle.setVisibility(View.VISIBLE);
                            tvSend.setVisibility(View.VISIBLE);
                            // The field is replaced so the click handlers index the loaded list
                            // rather than the initial empty one.
                            historyList = list;
                            abnormalAdapter.setNewData(historyList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, so the views keep whatever visibility the
                        // layout gave them.
                        LogUtils.d("获取历史处方列表失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed detail screen counts. It returns the clicked id even if another row is
        // ticked: tick A, open B and confirm, and B is returned.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("selectedPrescriptionId", clickPrescriptionId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    class AbnormalAdapter extends BaseQuickAdapter<HistoryPresctiption, BaseViewHolder> {
        private List<HistoryPresctiption> data;
        public AbnormalAdapter(@Nullable List<HistoryPresctiption> data) {
            super(R.layout.item_history_prescription, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, HistoryPresctiption item) {
            String selectMedicineName = "";
            String unSelectMedicineName = "";
            List<String> selectList = item.getMatchedMedicineNames();
            List<String> unselectList = item.getUnmatchedMedicineNames();

            // Joins the names with a two-space lead and single spaces between them, so ["A","B"]
            // becomes "  A B". A null or empty list leaves "".
            if(selectList != null && selectList.size() > 0){
                for(int i = 0; i < selectList.size(); i++){
                    if(i == 0){
                        selectMedicineName = "  " + selectList.get(i);
                    }else{
                        selectMedicineName = selectMedicineName + " " + selectList.get(i);
                    }
                }
            }

            if(unselectList != null && unselectList.size() > 0){
                for(int i = 0; i < unselectList.size(); i++){
                    if(i == 0){
                        unSelectMedicineName = "  " + unselectList.get(i);
                    }else{
                        unSelectMedicineName = unSelectMedicineName + " " + unselectList.get(i);
                    }
                }
            }

            helper.setText(R.id.tv_selected, selectMedicineName);
            helper.setText(R.id.tv_unselected, unSelectMedicineName);
            helper.setText(R.id.tv_date, DateUtil.getDateStr(item.getCreateTime(), null));
            // The icon only reflects each item's checked flag. That flag is changed by the click
            // handler below.
            if(item.isChecked()){
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_presciption_select);
            }else{
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_presciption_unselect);
            }

            // The position is captured at bind time. notifyDataSetChanged rebinds every row after
            // each tap, which refreshes it.
            final int position = helper.getLayoutPosition();
            helper.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single selection: only the tapped index is checked and its id recorded,
                    // every other item is unchecked, and then all rows are redrawn.
                    for (int i = 0; i < historyList.size(); i++) {
                        if (i == position) {
                            selectedPrescriptionId = historyList.get(i).getPrescriptionId();
                            historyList.get(i).setChecked(true);
                        } else {
                            historyList.get(i).setChecked(false);
                        }
                    }
                    abnormalAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
