/*
 * Binds a list of PatientSelectBean rows to item_patient_select views, showing a gender icon, the
 * name, the age and a checkbox. Each checkbox click writes the new checked state into the bean
 * itself and then passes that bean to the listener set by setOnItemCheckedChangeListener. The
 * selection therefore lives in the list objects the caller shares with this adapter. setDatas only
 * swaps the reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.fenrivan.followup.view.classes;

import android.support.annotation.NonNull;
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

public class AddPatientAdapter extends RecyclerView.Adapter<AddPatientAdapter.ViewHolder> {

    protected LayoutInflater mInflater;

    protected AddPatientsActivity mContext;

    /**
     * Held by reference, not copied, so the activity's later clear/addAll on the same list shows
     * up here after a notify.
     */
    protected List<PatientSelectBean> mDatas;

    private Callback<PatientSelectBean> callback;
    private boolean isCheckMode;

    public AddPatientAdapter(AddPatientsActivity context, List<PatientSelectBean> datas) {
        mContext = context;
        mDatas = datas;
        callback = callback;
        mInflater = LayoutInflater.from(context);
    }

    public List<PatientSelectBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns this so calls can be chained; it does not refresh the view by itself.
     */
    public AddPatientAdapter setDatas(List<PatientSelectBean> patientList) {
        mDatas = patientList;
        return this;
    }

    @NonNull
    @Override
    public AddPatientAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(
                R.layout.item_patient_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddPatientAdapter.ViewHolder holder, int i) {
        final PatientSelectBean patient = mDatas.get(i);
        // Comparing from the literal side keeps a null genderCode from throwing; any code other
        // than "1" or "2", null included, gets the unknown icon.
        if ("2".equals(patient.genderCode)) {
            holder.ivGender.setImageResource(R.drawable.iv_gender_women);
        } else if ("1".equals(patient.genderCode)) {
            holder.ivGender.setImageResource(R.drawable.iv_gender_men);
        } else {
            holder.ivGender.setImageResource(R.drawable.iv_gender_unknown);
        }
        holder.tvName.setText(patient.name);
        // Only an exact empty string blanks the age; any other value is shown with the 岁 suffix,
        // so "35" becomes "35岁".
        if (!"".equals(patient.age)) {
            holder.tvAge.setText(patient.age + "岁");
        } else {
            holder.tvAge.setText("");
        }

        // Rows flagged "true" hide the checkbox with INVISIBLE, which keeps its layout space so
        // names stay aligned, and grey out the name.
        if ("true".equals(patient.showFlag)) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_line_light));
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_line));
        }
        // Set on every bind because holders are recycled; without it a reused view would keep the
        // previous row's check mark.
        holder.checkBox.setChecked(patient.isSelected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked
                // gives the new state.
                patient.isSelected = holder.checkBox.isChecked();
                if (callback != null) {
                    callback.onCallback(patient);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setCheckMode() {
        isCheckMode = true;
    }

    public void setOnItemCheckedChangeListener(Callback<PatientSelectBean> callback) {
        this.callback = callback;
    }

    /**
     * Looks up the child views once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivGender;
        TextView tvAge;

        // mode none
        ImageView ivSelect;
        View content;

        // mode check
        CheckBox checkBox;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            content = itemView.findViewById(R.id.content);
            checkBox = itemView.findViewById(R.id.checkBox);
            tvAge = itemView.findViewById(R.id.tvAge);
            ivGender = itemView.findViewById(R.id.ivGender);
        }
    }

}
