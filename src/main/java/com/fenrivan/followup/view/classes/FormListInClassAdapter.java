/*
 * Shows each patient in a follow-up class as a row with a bed number, phone, form count and nested
 * topic and form lists, and tracks which patients are ticked so their ids and phones can be sent.
 * convert binds a row and builds its topic views through addTopic, which calls addForm for each
 * form; changeTextViewWeight sizes each form row's columns. In the pending list, a checkbox click
 * updates the item's isChecked flag, the shared check-all box, tvSend's enabled state and the
 * tvTip count. While check-all mode is on, the click also edits the userList passed in through
 * setUserList. getUserIdPhoneList reads userList in that mode and the checked items otherwise.
 */
package com.fenrivan.followup.view.classes;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.TheForm;
import com.fenrivan.followup.entity.UserIdPhone;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.view.PlanInfoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FormListInClassAdapter extends BaseQuickAdapter<TheForm.PageDataBean, BaseViewHolder> {
    private boolean isDone;//是否已完成 （true: 已完成随访计划列表; false: 待办随访计划列表）
    private int totals;//总人数
    private ArrayList<UserIdPhone.UserListBean> userList;//选中的病人手机
    private CheckBox cbCheckAll;//全选的checkbox
    private boolean isJustClickedCheckAll;//是否刚点击全选 (true: 是刚点击了全选;false: 不是直接点击了全选，而是通过点击列表中的item而选中全部)
    /**
     * Shows "已选择患者N人"; in check-all mode its text is parsed back to get the current count.
     */
    private TextView tvTip;
    /**
     * Enabled only while at least one loaded item is checked.
     */
    private TextView tvSend;


    /**
     * The flag changes both how checkbox clicks count selections and which source
     * getUserIdPhoneList reads.
     */
    public void setIsClickedCheckAll(boolean isJustClickedCheckAll) {
        this.isJustClickedCheckAll = isJustClickedCheckAll;
    }

    /**
     * 随访计划列表构造器
     *
     * @param isDone:是否已完成 （true-已完成；false-未完成）
     */
    public FormListInClassAdapter(boolean isDone, CheckBox cbCheckAll, TextView tvTip, TextView tvSend) {
        // Every row uses this layout; the check-all box, tip and send views belong to the host and
        // are only updated from here.
        super(R.layout.item_form_list_in_class);
        this.isDone = isDone;
        this.cbCheckAll = cbCheckAll;
        this.tvTip = tvTip;
        this.tvSend = tvSend;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TheForm.PageDataBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvBedNo = helper.getView(R.id.tv_bed_no);
        // Measures the sample text "加999床" and adds 1 pixel because the int cast drops the
        // fraction, so the bed column never gets narrower than that text.
        tvBedNo.setMinWidth((int) (ViewUtil.getTextWidth(tvBedNo, "加999床") + 1));//设置最小宽度
        TextView tvNum = helper.getView(R.id.tv_num);
        RelativeLayout rlCb = helper.getView(R.id.rl_cb);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        final CheckBox checkBox = helper.getView(R.id.checkBox);

        CheckBoxUtil.setCheckBox(checkBox, mContext, (int) mContext.getResources().getDimension(R.dimen.common_18), (int) mContext.getResources().getDimension(R.dimen.common_8));

        LinearLayout llGroup = helper.getView(R.id.ll_group);
        // A two-character name gets one full-width space appended, so it takes three character
        // widths like a three-character name.
        if (item.userName != null && item.userName.length() == 2) {
            tvName.setText(item.userName + "　");
        } else {
            tvName.setText(item.userName);
        }
        // formNum must be a decimal integer string, or parseInt throws; a value of 120 shows "99+"
        // and 5 shows "5".
        int formNum = Integer.parseInt(item.formNum);
        tvNum.setText(formNum > 99 ? 99 + "+" : formNum + "");
        if (isDone) {
            tvPhone.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            tvBedNo.setText(item.bedNo);
            if (TextUtils.isEmpty(item.leaveDate)) {
                tvBedNo.setTextColor(Color.parseColor("#3573BB"));
            } else {
                tvBedNo.setTextColor(Color.parseColor("#9B9B9B"));
            }
            rlCb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.userPhone)) {
                tvPhone.setText(item.userPhone);
            } else {
                tvPhone.setText("信息不全");
            }
            tvNum.setBackgroundResource(R.drawable.bg_form_unfinished_red);
            checkBox.setChecked(item.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        item.isChecked = true;
                        // The field totals, set by setTotals, is checked here, not the local count
                        // declared below. For example, with totals 3 and three loaded items, the
                        // check-all box is ticked once all three are checked.
                        if (totals == getData().size() || isJustClickedCheckAll) {
                            boolean checkAll = true;
                            for (TheForm.PageDataBean node : getData()) {
                                boolean isChecked = node.isChecked;
                                if (!isChecked) {
                                    checkAll = false;
                                    break;
                                }
                            }
                            if (checkAll) {
                                cbCheckAll.setChecked(true);
                            }
                        }
                    } else {
                        item.isChecked = false;
                        // Unticking any row always unticks the check-all box.
                        cbCheckAll.setChecked(false);
                    }
                    // This local count of checked loaded items shadows the field and drives
                    // tvSend.
                    int totals = 0;
                    for (TheForm.PageDataBean node : getData()) {
                        if (node.isChecked) {
                            totals++;
                        }
                    }
                    if (totals > 0) {
                        tvSend.setEnabled(true);
                    } else {
                        tvSend.setEnabled(false);
                    }
                    if (isJustClickedCheckAll) {
                        // The tip text is "已选择患者" (5 characters), then the number, then "人", so
                        // substring(5, length - 1) extracts the number; "已选择患者12人" gives 12.
                        int selectedNum = Integer.valueOf(tvTip.getText().toString().substring(5, (tvTip.getText().toString()).length() - 1));
                        if (!checkBox.isChecked()) {
                            selectedNum -= 1;
                            for (UserIdPhone.UserListBean userBean : userList) {
                                // Entries are matched by dossierId. The loop breaks right after
                                // remove so the iterator is not advanced on a changed list, which
                                // would throw ConcurrentModificationException.
                                if (item.dossierId.equals(userBean.dossierId)) {
                                    userList.remove(userBean);
                                    break;
                                }
                            }
                        } else {
                            UserIdPhone.UserListBean userListBean = new UserIdPhone.UserListBean(item.dossierId, item.userId, item.phone);
                            userList.add(userListBean);
                            selectedNum += 1;
                        }
                        // In check-all mode the displayed count is the tip's old number moved by
                        // one, not the count of checked loaded items.
                        totals = selectedNum;
                    }
                    //更新已选择的总人数
                    SpannableString spannableString = new SpannableString("已选择患者" + totals + "人");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#487FBF"));
                    // The colour span starts after the 5-character prefix and covers only the
                    // digits; for totals 12 it spans 5 to 7.
                    spannableString.setSpan(colorSpan, 5, (totals + "").length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTip.setText(spannableString);
                    tvTip.setVisibility(View.VISIBLE);

                }
            });
        }
        // Row views are reused, so earlier topic views must be removed before rebuilding, or they
        // would pile up.
        llGroup.removeAllViews();
        for (int i = 0; i < item.topicList.size(); i++) {
            addTopic(llGroup, item.topicList.get(i));
        }
    }

    /**
     * 添加专题及其下的表单
     */
    private void addTopic(LinearLayout llParent, TheForm.PageDataBean.TopicListBean bean) {

        LayoutInflater inflater = LayoutInflater.from(llParent.getContext());
        // Inflated with attachToRoot false and added only after its forms are filled in.
        View view = inflater.inflate(R.layout.item_form_group_in_class, llParent, false);
        TextView tvTopic = view.findViewById(R.id.tv_topic);
        LinearLayout llGroup = view.findViewById(R.id.ll_parent);
        tvTopic.setText(bean.topicName);
        llGroup.removeAllViews();
        for (int i = 0; i < bean.formList.size(); i++) {
            addForm(llGroup, bean.formList.get(i));
        }
        llParent.addView(view);
    }

    /**
     * 添加专题下的表单
     */
    private void addForm(LinearLayout llParent, final TheForm.PageDataBean.TopicListBean.FormListBean form) {
        View view = LayoutInflater.from(llParent.getContext()).inflate(R.layout.item_form_child_in_class, llParent, false);
        TextView tvFormName = view.findViewById(R.id.tv_form_name);
        TextView tvDoctorName = view.findViewById(R.id.tv_doctor_name);
        TextView tvTime = view.findViewById(R.id.tv_time);

        changeTextViewWeight(tvFormName, tvDoctorName, tvTime);
        tvFormName.setText(form.formName);
        // Forms with typeFlag 3, 5, 7, 8, 9 or 10 get no click handler and are drawn in grey;
        // every other type opens PlanInfoWebViewActivity with its title, planId, link and type
        // flag.
        if (!"7".equals(form.typeFlag) && !"8".equals(form.typeFlag) && !"9".equals(form.typeFlag) && !"10".equals(form.typeFlag) && !"3".equals(form.typeFlag) && !"5".equals(form.typeFlag)) {
            tvFormName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), PlanInfoWebViewActivity.class);
                    intent.putExtra("title", form.formName);
                    intent.putExtra("planId", form.planId);
                    intent.putExtra("link", form.link);
                    intent.putExtra("writer", "");
                    intent.putExtra("type_flag", form.typeFlag);
                    view.getContext().startActivity(intent);
                }
            });
        } else {
            tvFormName.setTextColor(Color.parseColor("#4A4A4A"));
        }
        if (TextUtils.isEmpty(form.healingDoctorName)) {
            tvDoctorName.setText("无");
        } else {
            tvDoctorName.setText(form.healingDoctorName);
        }
        // Completed lists show the actual execution date; pending lists show the planned date.
        if (isDone) {
            tvTime.setText(form.execDate);
        } else {
            tvTime.setText(form.planExecDate);
        }
        llParent.addView(view);
    }

    /**
     * 设置表单名、医生名和时间TextView的权重比例
     */
    private void changeTextViewWeight(TextView tvFormName, TextView tvDoctorName, TextView tvTime) {
        // A width of 0 with a weight lets the weights split the row; they add up to 1.0 in both
        // modes (0.35+0.25+0.4 and 0.5+0.2+0.3).
        LinearLayout.LayoutParams formNameParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams docNameParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        formNameParam.weight = isDone ? 0.35f : 0.5f;
        docNameParam.weight = isDone ? 0.25f : 0.2f;
        timeParam.weight = isDone ? 0.4f : 0.3f;


        tvFormName.setLayoutParams(formNameParam);
        tvDoctorName.setLayoutParams(docNameParam);
        tvTime.setLayoutParams(timeParam);

        if (isDone) {
            tvTime.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }


    /**
     * 初始化手机号码和userId的集合
     */
    public void setUserList(ArrayList<UserIdPhone.UserListBean> userList) {
        // Only the reference is stored, so the adds and removes made by the click handler show up
        // in the caller's list; it must be set before any click in check-all mode.
        this.userList = userList;
    }

    /**
     * 初始化总人数
     */
    public void setTotals(int totals) {
        // Compared against the number of loaded items to decide whether checking one row may tick
        // the check-all box.
        this.totals = totals;
    }

    /**
     * 传回用户的唯一标识id和用户的手机号
     */
    public List<ArrayList<String>> getUserIdPhoneList() {
        // Returns two parallel lists: index 0 holds user ids and index 1 holds phones, in matching
        // order.
        List<ArrayList<String>> userInfo = new ArrayList<>();
        ArrayList<String> userId = new ArrayList<>();
        ArrayList<String> userPhone = new ArrayList<>();
        if (isJustClickedCheckAll) {
            for (int i = 0; i < userList.size(); i++) {
                userId.add(userList.get(i).userId);
                // In check-all mode phones come from each entry's userPhone field, while the other
                // branch reads each item's phone field.
                userPhone.add(userList.get(i).userPhone);
            }
        } else {
            List<TheForm.PageDataBean> pageData = getData();
            for (int i = 0; i < pageData.size(); i++) {
                if (pageData.get(i).isChecked) {
                    userId.add(pageData.get(i).userId);
                    userPhone.add(pageData.get(i).phone);
                }
            }
        }
        userInfo.add(userId);
        userInfo.add(userPhone);
        return userInfo;
    }
}
