/*
 * Binds each patient row of a form list: name, bed number, form count, phone and a checkbox,
 * followed by nested topic groups whose form entries may open a web detail screen. In done mode
 * the phone and checkbox are hidden and each form shows its executed date; otherwise it shows its
 * planned date and rows can be selected. The select-all box, tip label and send button are views
 * owned by the caller and shared with it, so each row click updates all of them. Selection lives
 * in each item's isChecked flag, or in userList after a select-all. getUserIdPhoneList reads
 * whichever of the two is active.
 */
package com.fenrivan.followup.view.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class FormListAdapter extends BaseQuickAdapter<TheForm.PageDataBean, BaseViewHolder> {

    /**
     * Chosen once at construction; it decides which row views are shown, the column weights and
     * which date each form shows.
     */
    private boolean isDone;
    /**
     * The select-all box, tip label and send button live outside the list, and row clicks change
     * their state directly.
     */
    private CheckBox cbCheckAll;
    private TextView tvTip;
    private TextView tvSend;
    /**
     * True after select-all has been confirmed. Row clicks then read the selection count back from
     * the tip text and edit userList, instead of only counting loaded rows.
     */
    private boolean isJustClickedCheckAll;
    /**
     * Users selected by select-all, as set by setUserList; it can include patients on pages not
     * yet loaded. Row clicks edit it, and getUserIdPhoneList reads it, only while
     * isJustClickedCheckAll is true.
     */
    private ArrayList<UserIdPhone.UserListBean> userList;

    /**
     * Total row count reported by the server. When it equals the loaded row count every row is
     * present, so a fully checked list may tick the select-all box.
     */
    private int totals;

    public void setIsClickedCheckAll(boolean isClicked) {
        this.isJustClickedCheckAll = isClicked;
    }

    /**
     * Each row is inflated from R.layout.item_form_list; the flag and the shared views are kept
     * for every later bind.
     */
    public FormListAdapter(boolean isDone, CheckBox cbCheckAll, TextView tvTip, TextView tvSend) {
        super(R.layout.item_form_list);
        this.isDone = isDone;
        this.cbCheckAll = cbCheckAll;
        this.tvTip = tvTip;
        this.tvSend = tvSend;
    }

    /**
     * Runs whenever a row is bound. The holder can be reused for another item, so the nested
     * groups are rebuilt from scratch on each call.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TheForm.PageDataBean item) {

        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_bed_no = helper.getView(R.id.tv_bed_no);
        float width = ViewUtil.getTextWidth(tv_bed_no, "加999床");//此处很重要，一定要大于最大的加床号(加床号只包含加床+数字，不包含其它的相关中文文字)的宽度值，否则会出现ellipsize
        // The extra pixel covers the fraction lost when the float width is cut to an int.
        tv_bed_no.setMinWidth((int) (width + 1));
        final TextView tv_num = helper.getView(R.id.tv_num);
        RelativeLayout rl_cb = helper.getView(R.id.rl_cb);
        final TextView tv_phone = helper.getView(R.id.tv_phone);
        final CheckBox checkBox = helper.getView(R.id.checkBox);
        CheckBoxUtil.setCheckBox(checkBox, mContext, (int) mContext.getResources().getDimension(R.dimen.common_18), (int) mContext.getResources().getDimension(R.dimen.common_8));
        LinearLayout ll_group = helper.getView(R.id.ll_group);
        String userName = item.userName;
        if (userName != null && userName.length() == 2) {
            tv_name.setText(item.userName + "　");//2个中文字符，实际3个中文宽度，所以加1个全角空格
        } else {
            tv_name.setText(item.userName);
        }
        // parseInt throws NumberFormatException if formNum is null or not a plain integer. Counts
        // above 99 are capped, so 150 shows as 99+ while 42 shows as 42.
        int formNum = Integer.parseInt(item.formNum);
        tv_num.setText(formNum > 99 ? 99 + "+" : formNum + "");
        if (isDone) {
            tv_phone.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            tv_bed_no.setText(item.bedNo);
            // A row with no leave date gets blue bed text; a row with a leave date is grayed.
            if (TextUtils.isEmpty(item.leaveDate)) {
                tv_bed_no.setTextColor(Color.parseColor("#3573BB"));
            } else {
                tv_bed_no.setTextColor(Color.parseColor("#9B9B9B"));
            }
            rl_cb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.userPhone)) {//未完成的表单显示数据返回的手机号
                tv_phone.setText(item.userPhone);
            } else {
                tv_phone.setText("信息不全");
            }
            tv_num.setBackgroundResource(R.drawable.bg_form_unfinished_red);

            // The listener is replaced on each bind, so it always changes the item now shown in
            // this holder.
            checkBox.setChecked(item.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        item.isChecked = true;
                        // The select-all box is ticked only when the loaded rows are the whole
                        // list or select-all is active, and then only if every loaded row is
                        // checked.
                        if (totals == getData().size() || isJustClickedCheckAll) {
                            boolean isChecked = true;
                            for (TheForm.PageDataBean datum : getData()) {
                                if (!datum.isChecked) {
                                    isChecked = false;
                                    break;
                                }
                            }
                            if (isChecked) {//列表中全部选中时勾选全选框
                                cbCheckAll.setChecked(true);
                            }
                        }
                    } else {
                        item.isChecked = false;
                        // Unchecking any row also clears the select-all box.
                        cbCheckAll.setChecked(false);
                    }
                    // The send button depends only on the checked rows that are loaded: it is
                    // enabled when at least one is checked.
                    int count = 0;
                    for (TheForm.PageDataBean datum : getData()) {
                        if (datum.isChecked) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        tvSend.setEnabled(true);
                    } else {
                        tvSend.setEnabled(false);
                    }
                    // In select-all mode the count comes from the tip text, because the selection
                    // can exceed the loaded rows. The tip is a five-character prefix, the number
                    // and one trailing character, so substring(5, length - 1) takes the digits.
                    // With 12 selected the text has 8 characters, and substring(5, 7) yields 12.
                    if (isJustClickedCheckAll) {
                        String str = tvTip.getText().toString();
                        count = Integer.parseInt(str.substring(5, str.length() + 5 - 6));
                        if (!checkBox.isChecked()) {
                            count--;
                            // Unchecking removes the first userList entry with the same dossierId.
                            // Checking appends a new entry built from the item's dossierId, userId
                            // and phone.
                            for (UserIdPhone.UserListBean bean : userList) {
                                if (item.dossierId.equals(bean.dossierId)) {
                                    userList.remove(bean);
                                    break;
                                }
                            }
                        } else {
                            userList.add(new UserIdPhone.UserListBean(item.dossierId, item.userId, item.phone));
                            count++;
                        }
                    }
                    String s = "已选择患者" + count + "人";
                    SpannableString span = new SpannableString(s);
                    // The span colors only the digits after the five-character prefix, for example
                    // positions 5 to 7 for a count of 12.
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#487FBF")), 5, ("" + count).length() + 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTip.setText(span);
                    tvTip.setVisibility(View.VISIBLE);
                }
            });
        }


        // Clears topic views left from an earlier bind, so groups are not added twice when the
        // holder is reused.
        ll_group.removeAllViews();
        for (int i = 0; i < item.topicList.size(); i++) {
            TheForm.PageDataBean.TopicListBean topicListBean = item.topicList.get(i);
            addTopic(ll_group, topicListBean);
        }
    }

    /**
     * Inflates one topic group, sets its header and adds one child per form. Inflating with
     * attachToRoot false means the group joins the row only through the final addView.
     */
    private void addTopic(LinearLayout ll_group, TheForm.PageDataBean.TopicListBean topicListBean) {
        View view = LayoutInflater.from(ll_group.getContext()).inflate(R.layout.item_form_group, ll_group, false);
        TextView tv_topic = view.findViewById(R.id.tv_topic);
        final LinearLayout ll_parent = view.findViewById(R.id.ll_parent);
        tv_topic.setText(topicListBean.topicName);
        ll_parent.removeAllViews();
        for (int i = 0; i < topicListBean.formList.size(); i++) {
            TheForm.PageDataBean.TopicListBean.FormListBean formListBean = topicListBean.formList.get(i);
            addForm(ll_parent, formListBean);
        }
        ll_group.addView(view);
    }

    /**
     * Builds one form line with name, doctor and date columns, and adds it to the topic's
     * container.
     */
    private void addForm(final LinearLayout ll_parent, final TheForm.PageDataBean.TopicListBean.FormListBean formListBean) {
        View childView = LayoutInflater.from(ll_parent.getContext()).inflate(R.layout.item_form_child, ll_parent, false);
        TextView tv_form_name = childView.findViewById(R.id.tv_form_name);
        TextView tv_doctor_name = childView.findViewById(R.id.tv_doctor_name);
        TextView tv_time = childView.findViewById(R.id.tv_time);
        changeTextViewWeight(tv_form_name, tv_doctor_name, tv_time);
        tv_form_name.setText(formListBean.formName);
        //以下类型的表单不能跳转，其它类型点击打开表单详情
        if ("7".equals(formListBean.typeFlag)
                || "8".equals(formListBean.typeFlag)
                || "9".equals(formListBean.typeFlag)
                || "10".equals(formListBean.typeFlag)
                || "3".equals(formListBean.typeFlag)
                || "5".equals(formListBean.typeFlag)) {
            // Forms with typeFlag 3, 5, 7, 8, 9 or 10 get dark gray text and no click listener.
            tv_form_name.setTextColor(Color.parseColor("#4A4A4A"));
        } else {
            // All other forms open PlanInfoWebViewActivity with the form name as title, its
            // planId, link and typeFlag, and an empty writer.
            tv_form_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(v.getContext(), PlanInfoWebViewActivity.class);
                    intent.putExtra("title", formListBean.formName);
                    intent.putExtra("planId", formListBean.planId);
                    intent.putExtra("link", formListBean.link);
                    intent.putExtra("writer", "");
                    intent.putExtra("type_flag", formListBean.typeFlag);
                    v.getContext().startActivity(intent);
                }
            });
        }
        // A null or empty doctor name shows a placeholder instead.
        if (TextUtils.isEmpty(formListBean.healingDoctorName)) {
            tv_doctor_name.setText("无");
        } else {
            tv_doctor_name.setText(formListBean.healingDoctorName);
        }
        // Done lists show the execution date; other lists show the planned date.
        if (isDone) {
            tv_time.setText(formListBean.execDate);
        } else {
            tv_time.setText(formListBean.planExecDate);
        }
        ll_parent.addView(childView);
    }

    /**
     * The weights are shares of the row width and add up to 1.0 in both modes: done uses
     * 0.35/0.25/0.4, the other mode 0.5/0.2/0.3. A width of 0 lets the weight alone set each
     * column's width.
     */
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

    /**
     * Keeps the caller's list itself, so row clicks add to and remove from that same list.
     */
    public void setUserList(ArrayList<UserIdPhone.UserListBean> userList) {
        this.userList = userList;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    /**
     * Returns two parallel lists, with user ids at index 0 and phones at index 1, so the i-th id
     * and the i-th phone belong to the same person. Select-all mode reads userList, which can
     * cover patients not yet loaded. Otherwise only checked loaded rows are read, taking each
     * row's userId and phone.
     */
    public List<ArrayList<String>> getUserIdPhoneList() {
        List<ArrayList<String>> resultUserIdPhoneList = new ArrayList<>();
        ArrayList<String> userIdList = new ArrayList<>();
        ArrayList<String> userPhoneList = new ArrayList<>();
        if (isJustClickedCheckAll) {
            for (int i = 0; i < userList.size(); i++) {//全选时找所有全选的用户
                userIdList.add(userList.get(i).userId);
                userPhoneList.add(userList.get(i).userPhone);
            }
        } else {
            List<TheForm.PageDataBean> data = getData();
            for (int i = 0; i < data.size(); i++) {//没全选时只找选中的用户
                if (data.get(i).isChecked) {
                    userIdList.add(data.get(i).userId);
                    userPhoneList.add(data.get(i).phone);
                }
            }
        }
        resultUserIdPhoneList.add(userIdList);
        resultUserIdPhoneList.add(userPhoneList);
        return resultUserIdPhoneList;
    }
}
