/*
 * Two-level expandable list. Type 0 rows are PageData headers that show a topic name and expand or
 * collapse on tap. Type 1 rows are Dossier entries with a name, gender and age, a checkbox, and a
 * tap that opens the dossier URL in WebViewActivity. Ticking a checkbox writes isChecked into the
 * Dossier and passes that Dossier to the callback registered through
 * setOnItemCheckedChangeListener.
 */
package com.fenrivan.followup.view.expert;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MedicalRecord;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.view.WebViewActivity;

import java.util.List;

public class MedicalRecordExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Callback<MedicalRecord.PageData.Dossier> callback;


    public MedicalRecordExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 items are cast to PageData and type 1 items to Dossier in convert. An entity
        // reporting either type must be that class, or the cast throws. Any other type binds
        // nothing.
        addItemType(0, R.layout.item_medical_record_title);
        addItemType(1, R.layout.item_medical_record);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity entity) {
        switch (holder.getItemViewType()) {
            case 0:
                final MedicalRecord.PageData pageData = (MedicalRecord.PageData) entity;
                holder.setText(R.id.tv_hospital_name, pageData.topic_name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because expanding or collapsing
                        // earlier headers shifts positions after binding.
                        int pos = holder.getAdapterPosition();
                        if (pageData.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final MedicalRecord.PageData.Dossier dossier = (MedicalRecord.PageData.Dossier) entity;
                holder.setText(R.id.tv_dossier_name, dossier.name);
                // Gender code "1" gives "男 " and "2" gives "女 ", anything else gives nothing. The
                // age is appended either way, so code "2" with age 35 shows "女 35".
                holder.setText(R.id.tv_gender_age, ("1".equals(dossier.gender_code) ? "男 "
                        : "2".equals(dossier.gender_code) ? "女 " : "") + dossier.age);
                final CheckBox checkBox = holder.getView(R.id.checkBox);
                // The state comes from the model on every bind, so a recycled holder doesn't keep
                // another dossier's tick.
                checkBox.setChecked(dossier.isChecked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled when onClick runs, so its new state is
                        // copied to the model. The callback is optional.
                        dossier.isChecked = checkBox.isChecked();
                        if (callback != null) {
                            callback.onCallback(dossier);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dossier's URL and name travel as the "url" and "title" extras.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", dossier.dossierUrl);
                        intent.putExtra("title", dossier.name);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off notifications.
     */
    public void setOnItemCheckedChangeListener(Callback<MedicalRecord.PageData.Dossier> callback) {
        this.callback = callback;
    }

}
