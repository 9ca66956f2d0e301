/*
 * Binds follow-up form completion rows, one per patient, into a list that can show either done or
 * pending forms. For each row, convert fills in the patient fields and then calls addTopic, which
 * adds one topic block; addForm adds a child row for each plan in that block. In pending mode,
 * each row's checkbox keeps item.isChecked in step with three views owned by the host screen: the
 * check-all box, the send button and the selection tip. In check-all mode, the host-supplied
 * userList is updated and getUserIdPhoneList reads from it; otherwise the selection is read from
 * the checked loaded items.
 */
package com.fenrivan.followup.view.statistics;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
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
import com.fenrivan.followup.entity.UserIdPhone;
import com.fenrivan.followup.entity.statistics.TheFormCompletion;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.view.PlanInfoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FormListCompletionAdapter extends BaseQuickAdapter<TheFormCompletion.PageDataBean,BaseViewHolder> {
    /**
     * Fixed at construction; chooses between the done layout (no phone or checkbox, execution
     * dates) and the pending layout.
     */
    private boolean isDone;
    /**
     * Supplied by the host through setUserList and only read or changed while
     * isJustClickedCheckAll is true, so it must be set before a checkbox click in that mode.
     */
    private ArrayList<UserIdPhone.UserListBean> userList;
    private CheckBox cbCheckAll;
    private TextView tvTip;
    private TextView tvSend;
    /**
     * Compared with the loaded item count to tell whether every record is in the list before the
     * check-all box is ticked automatically.
     */
    private int totals;
    /**
     * When true, the selection count is taken from the tip text and userList is edited in place,
     * rather than being recounted from loaded items.
     */
    private boolean isJustClickedCheckAll;

    public void setIsClickedCheckAll(boolean isJustClickedCheckAll) {
        this.isJustClickedCheckAll = isJustClickedCheckAll;
    }

    public FormListCompletionAdapter(boolean isDone,CheckBox cbCheckAll, TextView tvTip,TextView tvSend){
        super(R.layout.item_form_list);
        this.isDone = isDone;
        this.cbCheckAll = cbCheckAll;
        this.tvTip = tvTip;
        this.tvSend = tvSend;
    }

    @Override
    protected void convert(BaseViewHolder helper, TheFormCompletion.PageDataBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvBedNo = helper.getView(R.id.tv_bed_no);
        // Measures a widest-case sample bed label plus 1 px, so every row's bed column is at least
        // that wide.
        tvBedNo.setMinWidth((int) (ViewUtil.getTextWidth(tvBedNo,"加999床")+1));
        TextView tvNum = helper.getView(R.id.tv_num);
        RelativeLayout rlCb = helper.getView(R.id.rl_cb);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        CheckBox checkBox = helper.getView(R.id.checkBox);
        CheckBoxUtil.setCheckBox(checkBox,mContext, (int) mContext.getResources().getDimension(R.dimen.common_18),(int)mContext.getResources().getDimension(R.dimen.common_8));
        LinearLayout llGroup = helper.getView(R.id.ll_group);
        // Pads two-character names with one full-width space so they take three character cells.
        if (item.userName.length() == 2){
            tvName.setText(item.userName+"　");
        }else {
            tvName.setText(item.userName);
        }
        // formNum must be numeric, or parseInt throws; for example "150" displays as "99+" and
        // "42" as "42".
        int dh = Integer.parseInt(item.formNum);
        String str = dh+"";
        tvNum.setText(dh>99?99+"+":str);
        if (isDone){
            tvPhone.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(item.bedNo)){
                tvBedNo.setText(item.bedNo);
                //根据是否结束随访设置床号的颜色
                if (TextUtils.isEmpty(item.leaveDate)){
                    tvBedNo.setTextColor(Color.parseColor("#3573BB"));
                }else {
                    tvBedNo.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }else {
                tvBedNo.setText("");
            }
            rlCb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.userTel)){
                tvPhone.setText(item.userTel);
            }else {
                tvPhone.setText("信息不全");
            }
            tvNum.setBackgroundResource(R.drawable.bg_form_unfinished_red);
            checkBox.setChecked(item.isChecked);
            // The listener is set again on every bind because holders are reused, so the closure
            // always refers to the item currently bound.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()){
                        item.isChecked = true;
                        // The check-all box is ticked only when every loaded item is checked and
                        // either all records are loaded or check-all mode is on; unchecking any
                        // row always clears it.
                        if (totals == getData().size() || isJustClickedCheckAll){
                            boolean allChecked = true;
                            for (TheFormCompletion.PageDataBean bean:getData()){
                                if (!bean.isChecked){
                                    allChecked = false;
                                    break;
                                }
                            }
                            if (allChecked)
                                cbCheckAll.setChecked(true);
                        }
                    }else {
                        item.isChecked = false;
                        cbCheckAll.setChecked(false);
                    }
                    // The send button is enabled only while at least one loaded item is checked.
                    int checkNum =0;
                    for (TheFormCompletion.PageDataBean bean:getData()){
                        if (bean.isChecked)
                            checkNum++;
                    }
                    if (checkNum>0)
                        tvSend.setEnabled(true);
                    else
                        tvSend.setEnabled(false);

                    if (isJustClickedCheckAll){
                        String trim = tvTip.getText().toString();//已选择患者16人
                        // Drops the five-character prefix and the trailing one-character suffix;
                        // for "已选择患者16人" (length 8), substring(5, 7) yields "16".
                        int peopleNum = Integer.parseInt(trim.substring(5, trim.length() + 5 - 6));
                        if (!checkBox.isChecked()){
                            peopleNum--;
                            // Removes the first entry with the same dossierId; the break leaves
                            // the for-each right after the removal, so the iterator is not
                            // advanced over the modified list.
                            for (UserIdPhone.UserListBean bean:userList){
                                if (item.dossierId.equals(bean.dossierId)){
                                    userList.remove(bean);
                                    break;
                                }
                            }
                        }else {
                            peopleNum++;
                            // Adds the item's ids and phone, so a later getUserIdPhoneList call in
                            // this mode includes the patient.
                            userList.add(new UserIdPhone.UserListBean(item.dossierId,item.userId,item.phone));
                        }
                        SpannableString spannableString = new SpannableString("已选择患者"+peopleNum +"人");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#487FBF"));
                        // Colours only the digits, starting after the five-character prefix; for
                        // 16 the span covers indices 5 to 7.
                        spannableString.setSpan(foregroundColorSpan,5,(""+peopleNum).length()+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTip.setText(spannableString);
                        tvTip.setVisibility(View.VISIBLE);
                    }else {
                        // Outside check-all mode, the count is rebuilt from the checked flags of
                        // the loaded items.
                        int peopleNum = 0;
                        for (TheFormCompletion.PageDataBean bean:getData())
                            if (bean.isChecked)
                                peopleNum++;
                        SpannableString spannableString = new SpannableString("已选择患者"+peopleNum +"人");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#487FBF"));
                        spannableString.setSpan(foregroundColorSpan,5,(""+peopleNum).length()+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTip.setText(spannableString);
                        tvTip.setVisibility(View.VISIBLE);
                    }


                }
            });
        }
        // Clears the group views left over from a previous bind of this reused holder before
        // adding the new ones.
        llGroup.removeAllViews();
        addTopic(llGroup,item);

    }

    private void addTopic(LinearLayout llGroup, TheFormCompletion.PageDataBean item) {
        LayoutInflater mInflater = LayoutInflater.from(llGroup.getContext());
        View view = mInflater.inflate(R.layout.item_form_group, llGroup, false);
        TextView tvTopic = view.findViewById(R.id.tv_topic);
        LinearLayout llParent = view.findViewById(R.id.ll_parent);
        tvTopic.setText(item.topicName);
        llParent.removeAllViews();
        // Adds one child row per plan; an empty plans list leaves just the topic title.
        for (int i = 0; i < item.plans.size(); i++) {
            addForm(llParent,item.plans.get(i));
        }
        llGroup.addView(view);
    }

    private void addForm(LinearLayout llParent, final TheFormCompletion.PageDataBean.PlansBean form) {
        View view = LayoutInflater.from(llParent.getContext()).inflate(R.layout.item_form_child, llParent, false);
        TextView tvFormName = view.findViewById(R.id.tv_form_name);
        TextView tvDoctorName = view.findViewById(R.id.tv_doctor_name);
        TextView tvTime = view.findViewById(R.id.tv_time);
        changeTextViewWeight(tvFormName,tvDoctorName,tvTime);
        tvFormName.setText(form.formTitle);
        // Forms with these typeFlag values are shown in grey and get no click listener; all other
        // forms open PlanInfoWebViewActivity with the plan's title, id, link and type.
        if ("7".equals(form.typeFlag) || "8".equals(form.typeFlag) || "9".equals(form.typeFlag) || "10".equals(form.typeFlag) || "3".equals(form.typeFlag) || "5".equals(form.typeFlag)){
            tvFormName.setTextColor(Color.parseColor("#4A4A4A"));
        }else {
            tvFormName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PlanInfoWebViewActivity.class);
                    intent.putExtra("title",form.formTitle);
                    intent.putExtra("planId",form.planId);
                    intent.putExtra("link",form.link);
                    intent.putExtra("writer","");
                    intent.putExtra("type_flag",form.typeFlag);
                    v.getContext().startActivity(intent);
                }
            });
        }

        // A missing treating doctor is shown as "无" instead of an empty cell.
        if (TextUtils.isEmpty(form.healingDoctor)){
            tvDoctorName.setText("无");
        }else {
            tvDoctorName.setText(form.healingDoctor);
        }
        // Done lists show the actual execution date, and pending lists show the planned date.
        if (isDone) {
            tvTime.setText(form.execDate);
        }else {
            tvTime.setText(form.planExecDate);
        }
        llParent.addView(view);
    }

    private void changeTextViewWeight(TextView tvFormName, TextView tvDoctorName, TextView tvTime) {
        // A zero width lets the weights split the row; the weights add up to 1.0 in both modes
        // (0.35+0.25+0.4 and 0.5+0.2+0.3).
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(0,
                ActionBar.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0,
                ActionBar.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0,
                ActionBar.LayoutParams.WRAP_CONTENT);
        param0.weight = isDone ?0.35f:0.5f;
        param1.weight = isDone ?0.25f:0.2f;
        param2.weight = isDone ?0.4f:0.3f;

        tvFormName.setLayoutParams(param0);
        tvDoctorName.setLayoutParams(param1);
        tvTime.setLayoutParams(param2);
        //如果是完成的list，使时间居中
        if (isDone){
            tvTime.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setUserList(ArrayList<UserIdPhone.UserListBean> userList){
        this.userList = userList;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }


    //根据“isJustClickedCheckAll”选择取userList还是列表中已勾选的数据
    public List<ArrayList<String>> getUserIdPhoneList(){
        // Returns exactly two parallel lists, with user ids at index 0 and phones at index 1,
        // where position i in each refers to the same patient.
        List<ArrayList<String>> list = new ArrayList<>();
        ArrayList<String> arrayListUserId = new ArrayList<>();
        ArrayList<String> arrayListPhone = new ArrayList<>();
        if (isJustClickedCheckAll){
            for (int i=0;i<userList.size();i++){
                arrayListUserId.add(userList.get(i).userId);
                arrayListPhone.add(userList.get(i).phone);
            }
        }else {
            List<TheFormCompletion.PageDataBean> data = getData();
            for (int i=0;i<data.size();i++){
                if (data.get(i).isChecked){
                    arrayListUserId.add(data.get(i).userId);
                    arrayListPhone.add(data.get(i).phone);
                }
            }
        }
        list.add(arrayListUserId);
        list.add(arrayListPhone);
        return list;
    }
}
