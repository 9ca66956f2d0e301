/*
 * Shows patients as rows with a gender icon, name, age and a checkbox, for picking patients in
 * SelectPatientsActivity. Each bind reads one PatientSelectBean. A checkbox click writes the new
 * checked state back into that bean and passes the bean to the callback set through
 * setOnItemCheckedChangeListener. The list is held by reference, so the caller sees these
 * selection changes directly in its own beans.
 */
package com.fenrivan.followup.view.classes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.classes.PatientSelectBean;
import com.fenrivan.followup.view.Callback;

import java.util.List;

//筛选 组管理已选择的患者
public class SelectPatientAdapter extends RecyclerView.Adapter<SelectPatientAdapter.ViewHolder> {

    protected LayoutInflater mInflater;
    protected List<PatientSelectBean> mDatas;
    private boolean isCheckMode;
    private Callback<PatientSelectBean> callback;
    protected SelectPatientsActivity mContext;

    public SelectPatientAdapter(SelectPatientsActivity context, List<PatientSelectBean> datas) {
        mContext = context;
        mDatas = datas;
        callback = callback;
        mInflater = LayoutInflater.from(context);
    }

    public List<PatientSelectBean> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the backing list without notifying the adapter, so the caller must refresh it for rows
     * to redraw. Returns this for chaining.
     */
    public SelectPatientAdapter setDatas(List<PatientSelectBean> datas) {
        this.mDatas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(
                R.layout.item_patient_select,parent,false
        ));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PatientSelectBean patient=mDatas.get(position);
        // A gender code of "2" shows the women icon and "1" the men icon. Anything else, null
        // included, shows the unknown icon. Calling equals on the literal keeps a null code from
        // throwing.
        if ("2".equals(patient.genderCode)){
            holder.ivGender.setImageResource(R.drawable.iv_gender_women);
        }else if ("1".equals(patient.genderCode)){
            holder.ivGender.setImageResource(R.drawable.iv_gender_men);
        }else {
            holder.ivGender.setImageResource(R.drawable.iv_gender_unknown);
        }
        holder.tvName.setText(patient.name);
        // An age of "35" shows "35岁". An empty age clears the text, so a recycled row does not
        // keep the previous patient's age.
        if(!"".equals(patient.age)){
            holder.tvAge.setText(patient.age+"岁");
        }else {
            holder.tvAge.setText("");
        }
        // When showFlag is "true", the checkbox becomes INVISIBLE, which keeps its space so rows
        // stay aligned, and the name turns light. Any other value shows the checkbox with normal
        // text.
        if ("true".equals(patient.showFlag)){
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_line_light));
        }else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_line));
        }
        // Set on every bind because recycled holders still carry the last row's checked state.
        holder.checkBox.setChecked(patient.isSelected);
        // A new listener replaces the old one on each bind, so a click updates this position's
        // bean and not a recycled one.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checkbox has already toggled when onClick runs, so this reads the new state.
                patient.isSelected = holder.checkBox.isChecked();

                //修改完成，更新选择框
                if (callback != null) {
                    callback.onCallback(patient);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAge;
        ImageView ivSelect;
        ImageView ivGender;
        View content;
        CheckBox checkBox;

        /**
         * Looks up each child view once per inflated row, so binding skips repeated findViewById
         * calls.
         */
        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            content = view.findViewById(R.id.content);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
        }
    }

    public void setCheckMode() {
        isCheckMode = true;
    }

    public void setOnItemCheckedChangeListener(Callback<PatientSelectBean> callback) {
        this.callback = callback;
    }

}
