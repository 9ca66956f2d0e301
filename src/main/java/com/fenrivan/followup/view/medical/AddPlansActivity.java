/*
 * Lets a doctor build a follow-up plan for one healing record: pick a start and end date, pick
 * forms, then save. onCreate reads healingId, wires the views and loads the record's forms on a
 * background thread, and convertData splits them into the two groups the chooser dialog shows. The
 * forms chosen there become mCheckedForm, and updateUI draws one row per form, each of which can
 * remove itself. submit checks the dates and the selection, turns each chosen form into an
 * AddPlanMul with the same date range, and sends them all on a worker thread, closing the page on
 * success.
 */
package com.fenrivan.followup.view.medical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AddPlanMul;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.GetForms4Json;
import com.fenrivan.followup.entity.GetForms4Json.GetForm;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.dialog.ChooseFormDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加计划
 */
public class AddPlansActivity extends LoginDoctorFilterActivity {

    /**
     * Identifies the record whose forms are loaded and to which every new plan is attached; it
     * comes from the launching intent.
     */
    private String healingId;
    private LinearLayout ll_container;
    private List<GetForm> mFormList;
    /**
     * Index 0 holds forms whose flage is "D" and index 1 holds all others; the delete handler
     * relies on this order.
     */
    private List<List<GetForm>> mConvertedListData;
    /**
     * A single value shared by all "D" forms: each D row that is drawn or edited overwrites it,
     * and submit copies it into every D entry, so all of them carry the last text set.
     */
    private String remindContent;

    /**
     * Starts empty so submit's size check works before any choice is made; after that it is the
     * very list the dialog returned, which row deletion also shortens.
     */
    private List<GetForm> mCheckedForm;
    private TextView tv_choose_form;
    private TextView tv_pre_date;
    private TextView tv_last_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_plans_add);
        setTitle("添加计划");
        healingId = getIntent().getStringExtra("healingId");
        initView();
        loadForm();

    }

    private void initView() {
        mCheckedForm = new ArrayList<>();
        tv_rightImage.setText("保存");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new NoDoubleClickListener() {//保存点击事件
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });


        tv_pre_date = (TextView) findViewById(R.id.tv_pre_date);
        tv_last_date = (TextView) findViewById(R.id.tv_last_date);
        // Both dates default to today, giving a one-day range that passes submit's checks.
        String today = DateUtil.getNowDateTime("yyyy-MM-dd");
        tv_pre_date.setText(today);
        tv_last_date.setText(today);
        tv_pre_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String last = tv_last_date.getText().toString();
                String pre = tv_pre_date.getText().toString();
                // Zero-padded year-month-day strings sort in the same order as the dates they
                // hold, so a plain string compare finds a start that falls after the end. Setting
                // the end here fires the other watcher, but its test is then false, so the two
                // watchers do not loop.
                if (pre.compareTo(last) > 0) {
                    tv_last_date.setText(pre);
                }
            }
        });
        tv_last_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String last = tv_last_date.getText().toString();
                String pre = tv_pre_date.getText().toString();
                // The mirror rule: an end date moved before the start pulls the start back to
                // match it.
                if (pre.compareTo(last) > 0) {
                    tv_pre_date.setText(last);
                }
            }
        });
        tv_pre_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateDialogUtil.allDateAutoSetTextView(AddPlansActivity.this, tv_pre_date);
            }
        });
        tv_last_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end-date picker is given the current start date and 90, which matches
                // submit's limit on the span.
                DateDialogUtil.limitFromAutoSetTextView(AddPlansActivity.this, tv_last_date,
                        tv_pre_date.getText().toString(), 90);
            }
        });

        tv_choose_form = (TextView) findViewById(R.id.tv_choose_form);

        tv_choose_form.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays null until a load succeeds with at least one form, so the chooser cannot
                // open after an empty or failed load.
                if (mConvertedListData == null || mConvertedListData.size() < 1) {
                    showToast("没有可供选择的表单哦");
                } else {
                    ChooseFormDialog dialog = new ChooseFormDialog(AddPlansActivity.this, mConvertedListData, new ChooseFormDialog.OnFormChooseListener() {

                        @Override
                        public void onFormChecked(List<GetForm> chooseList) {
                            updateUI(chooseList);
                        }
                    });
                    dialog.show();
                }
            }
        });
        ll_container = (LinearLayout) findViewById(R.id.ll_container);


    }

    private void updateUI(List<GetForm> chooseList) {
        // Each row captures its position, so after any change the whole list is redrawn to keep
        // every row's index in step with the list.
        ll_container.removeAllViews();
        mCheckedForm = chooseList;
        for (int i = 0; i < chooseList.size(); i++) {
            updateChosenForms(mCheckedForm, i);
        }
    }

    private void loadForm() {
        DialogUtil.showProgress(this);
        new Thread() {
            @Override
            public void run() {
                // The service call runs off the UI thread; its result is handled back on the UI
                // thread, where the progress dialog is closed in every case.
                final GetForms4Json f4j = IllRecordService.getInstance().getFormsByHealingId(healingId);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        // A failed or empty result leaves mConvertedListData null, and the form
                        // button then reports that there is nothing to choose.
                        if (f4j.success && f4j.data.size() > 0) {
                            mFormList = f4j.data;
                            convertData(mFormList);
                        }
                    }
                });
            }
        }.start();
    }

    private void convertData(List<GetForm> formList) {
        mConvertedListData = new ArrayList<>();
        List<GetForm> dData = new ArrayList<>();
        List<GetForm> rData = new ArrayList<>();
        // For example, forms flagged D, R, D become [[first, third], [second]]; any flag other
        // than "D", null included, goes to the second group.
        for (int i = 0; i < formList.size(); i++) {
            if ("D".equals(formList.get(i).flage)) {
                dData.add(formList.get(i));
            } else {
                rData.add(formList.get(i));
            }
        }
        mConvertedListData.clear();
        mConvertedListData.add(dData);
        mConvertedListData.add(rData);
    }

    private void submit() {
        String pre = tv_pre_date.getText().toString();
        String last = tv_last_date.getText().toString();
        if (TextUtils.isEmpty(pre)) {
            ToastUtils.showToast(this, "请选择开始时间", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(last)) {
            ToastUtils.showToast(this, "请选择结束时间", Toast.LENGTH_SHORT);
            return;
        }
        Date startDate = DateUtil.string2Date(pre, "yyyy-MM-dd");
        Date endDate = DateUtil.string2Date(last, "yyyy-MM-dd");
        int day = DateUtil.daysBetween(startDate, endDate);
        // A span of 90 days or more is refused: an end 89 days after the start passes, and 90 days
        // after fails.
        if (day >= 90) {
            ToastUtils.showToast(this, "时间跨度不能超过三个月", Toast.LENGTH_SHORT);
            return;
        }
        if (mCheckedForm.size() < 1) {
            ToastUtils.showToast(this, "请选择表单", Toast.LENGTH_SHORT);
            return;
        }
        final List<AddPlanMul> apms = new ArrayList<AddPlanMul>();
        for (int i = 0; i < mCheckedForm.size(); i++) {
            AddPlanMul apm = new AddPlanMul();
            apm.formId = mCheckedForm.get(i).formId;
            apm.healingId = healingId;
            apm.formFlag = mCheckedForm.get(i).flage;
            // Every entry carries the same range, written as "start,end" with both parts in
            // yyyy-MM-dd.
            apm.planExeDate = pre + "," + last;
            // Only "D" forms get reminder text; other kinds leave remindContent unset.
            if ("D".equals(mCheckedForm.get(i).flage)) {
                apm.remindContent = remindContent;
            }
            apms.add(apm);
        }
        DialogUtil.showProgress(this);
        new Thread() {
            // Held on the thread object so the UI-thread runnable can read the reply.
            BaseBeanMy b4j = null;

            public void run() {
                b4j = IllRecordService.getInstance().addNewPlanMul(apms);
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.dismissProgress();
                        // On success the page closes; on failure it stays open and shows the
                        // server's message, so the user can try again.
                        if (b4j.success) {
                            showToast("计划添加成功！");
                            finish();
                        } else {
                            showToast(b4j.msg);
                        }
                    }
                });

            }
        }.start();


    }

    //适配已选择的表单
    private void updateChosenForms(final List<GetForm> tempForms, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_plans_add, ll_container, false);
        TextView tv_plan_name = (TextView) view.findViewById(R.id.tv_plan_name);
        tv_plan_name.setText(tempForms.get(position).title);
        final EditText et_fucha = (EditText) view.findViewById(R.id.et_fucha);
        final GetForm form = tempForms.get(position);
        // "D" forms show an editable reminder field filled from the form's text; other kinds hide
        // the field.
        if (form.flage.equals("D")) {
            et_fucha.setVisibility(View.VISIBLE);
            et_fucha.setText(form.content_text);
            remindContent = form.content_text;
            et_fucha.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    remindContent = et_fucha.getText().toString();
                    // Edits are also written back into the form object, so the text survives a
                    // redraw, because updateUI fills the field from content_text.
                    form.content_text = remindContent;
                }
            });
        } else {
            et_fucha.setVisibility(View.GONE);
        }

        ImageView im_delete = (ImageView) view.findViewById(R.id.im_delete);
        im_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddPlansActivity.this)
                        .setTitle("删除表单")
                        .setMessage("确定删除此表单")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing isChecked on the matching form in the grouped lists
                                // lets the chooser show it unselected next time. Matching is by
                                // title within the form's own group, so every form there with that
                                // title is cleared.
                                if (tempForms.get(position).flage.equals("D")) {
                                    for (int j = 0; j < mConvertedListData.get(0).size(); j++) {
                                        if (tempForms.get(position).title.equals(mConvertedListData.get(0).get(j).title)) {
                                            mConvertedListData.get(0).get(j).isChecked = false;
                                        }
                                    }

                                } else {
                                    for (int j = 0; j < mConvertedListData.get(1).size(); j++) {
                                        if (tempForms.get(position).title.equals(mConvertedListData.get(1).get(j).title)) {
                                            mConvertedListData.get(1).get(j).isChecked = false;
                                        }
                                    }
                                }
                                // The shared reminder is reset before the form is removed and the
                                // remaining rows are redrawn with new positions; redrawing sets it
                                // again from any "D" form still listed.
                                remindContent = "";
                                tempForms.remove(position);
                                updateUI(tempForms);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        ll_container.addView(view);
    }
}
