/*
 * Shows the title list, marking the checked entry with an icon and a colour. Tapping a row builds
 * a Doctor record from the profile fields held by TitleSelectActivity plus the tapped title's id.
 * The record is checked locally and then submitted. On success only the tapped row stays checked,
 * its name is returned to the screen that started the activity, and the activity finishes. Checked
 * state lives in the isChecked flag of the list entries that the activity also holds.
 */
package com.fenrivan.followup.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.Titles;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.List;

public class TitleSelectAdapter extends RecyclerView.Adapter<TitleSelectAdapter.ViewHolder> {
    private TitleSelectActivity ctx;
    private List<Titles> list;
    /**
     * Holds the item most recently bound; it is overwritten on each bind and used only within
     * onBindViewHolder.
     */
    private Titles info;

    public TitleSelectAdapter(TitleSelectActivity ctx, List<Titles> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_title_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        info = list.get(position);
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // failing.
        holder.tv_title.setText(info.name + "");
        // Both branches set the icon and colour so that a recycled holder does not keep the
        // previous row's state.
        if(info.isChecked){
            holder.iv_is_selected.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Color.parseColor("#3573BB"));
        }else{
            holder.iv_is_selected.setVisibility(View.GONE);
            holder.tv_title.setTextColor(Color.parseColor("#4A4A4A"));
        }

        holder.ll_title_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDataToServer(position);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_title_select;
        public TextView tv_title;
        public ImageView iv_is_selected;

        public ViewHolder(View view) {
            super(view);
            ll_title_select= (LinearLayout) view.findViewById(R.id.ll_title_select);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_is_selected = (ImageView) view.findViewById(R.id.iv_is_selected);
        }
    }


    /**
     * Checks run in this order: name, ID card, email, hospital, first department, second
     * department, title. The first failure shows a message and returns without submitting.
     */
    private void submitDataToServer(final int position) {
        Doctor doctor = new Doctor();
        doctor.doctorId = ctx.doctorId;
        doctor.name = ctx.doctorInfo.name;
        doctor.idCard = ctx.doctorInfo.idCardNo;
        doctor.email = "";
        doctor.simpleDesc = ctx.doctorInfo.personalProfile;
        doctor.goodDisease = ctx.doctorInfo.skilledIn;
        doctor.fileUuid = ctx.mFileIdHead; // 头像
        doctor.fileUuidReg = ctx.mFileIdReg; // 名片
        doctor.hospitalName = ctx.doctorInfo.hospitalName;
        doctor.hospitalId = ctx.doctorInfo.hospitalId;
        doctor.departmentId = ctx.doctorInfo.departmentId;
        doctor.departmentSubId = ctx.doctorInfo.subDepartmentId;
        doctor.titleId = list.get(position).id;
        doctor.departmentTel = ctx.doctorInfo.departmentTel.trim();
        if (Validator.isBlank(doctor.name)) {
            Toast.makeText(ctx, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID card is checked only when it is non-empty. It is lowercased before validation,
        // and an empty return means it passed; any other string is shown as the reason.
        if (!"".equals(doctor.idCard) && doctor.idCard != null) {
            try {
                String ssd = CommonlyUsedTools.IDCardValidate(doctor.idCard
                        .toLowerCase());
                if (!"".equals(ssd)) {
                    DialogUtil.showToasMsg(ctx, "身份证校验失败：" + ssd);
                    return;
                }
            } catch (Exception e) {
                DialogUtil.showToasMsg(ctx, "身份证校验失败：" + e.toString());
                return;
            }
        }
        if (!"".equals(doctor.email) && doctor.email != null) {
            boolean myemail = CommonlyUsedTools.checkEmail(doctor.email);
            if (!myemail) {
                DialogUtil.showToasMsg(ctx, "邮箱校验失败，请检查");
                return;
            }
        }
        // The hospital name must be non-null and non-empty, while the department and title ids are
        // only checked for null.
        if (doctor.hospitalName == null || "".equals(doctor.hospitalName)) {
            DialogUtil.showToasMsg(ctx, "请选择或填写医院！");
            return;
        } else if (doctor.departmentId == null) {
            DialogUtil.showToasMsg(ctx, "请选择一级科室！");
            return;
        } else if (doctor.departmentSubId == null) {
            DialogUtil.showToasMsg(ctx, "请选择二级科室！");
            return;
        } else if (doctor.titleId == null) {
            DialogUtil.showToasMsg(ctx, "请选择职称！");
            return;
        }

        UserApi.getIns().submitDoctorInfo(doctor)
                .subscribe(new ProgressSubscriber<DoctorInfoGet>(ctx){
                    @Override
                    public void onSuccess(DoctorInfoGet response) {

                        // Clears every flag before setting the tapped one, so exactly one row ends
                        // up checked.
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            list.get(i).isChecked = false;
                        }
                        list.get(position).isChecked = true;
                        notifyDataSetChanged();
                        // The name travels under "title"; setResult hands this intent to whichever
                        // activity started this one, whatever class the intent names.
                        Intent intent = new Intent(ctx,EditPersonalInfoActivity.class);
                        intent.putExtra("title",list.get(position).name);
                        ctx.setResult(Activity.RESULT_OK,intent);
                        ctx.finish();

                    }
                });

    }

}
