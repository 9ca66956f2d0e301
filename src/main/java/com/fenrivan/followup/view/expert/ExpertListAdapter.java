/*
 * RecyclerView adapter for a two-level list: type 0 rows are hospital groups that expand and
 * collapse, and type 1 rows are the doctors under them. The activity picks behaviour with
 * setCheckMode or setAddMode: check mode shows a check box per doctor, and add mode shows an add
 * button until the doctor is added. Both clicks report the expert through one shared callback
 * field, so whichever listener is set last serves both.
 */
package com.fenrivan.followup.view.expert;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.view.Callback;

import java.util.List;

public class ExpertListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Callback<GroupDoctorAndExpert.Friend.Expert> callback;
    private boolean isCheckMode;
    private boolean isAddMode;

    public ExpertListAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item type gets its own layout. The type comes from each entity's MultiItemEntity
        // item type, so entities must report 0 or 1.
        addItemType(0, R.layout.item_expert_hospital);
        addItemType(1, R.layout.item_expert_doctor);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final GroupDoctorAndExpert.Friend friendList = (GroupDoctorAndExpert.Friend) item;
                helper.setText(R.id.tv_hospital_name, friendList.hospitalName);
                // Listeners are set again on every bind because holders are reused for other
                // groups, and the position is read at click time for the same reason.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (friendList.isExpanded()) {
                            collapse(pos, false);
                            // The arrow turns 180 degrees when the group collapses and back to 0
                            // when it expands.
                            helper.getView(R.id.iv_arrow).setRotation(180);
                        } else {
                            expand(pos);
                            helper.getView(R.id.iv_arrow).setRotation(0);
                        }
                    }
                });
                break;
            case 1:
                final GroupDoctorAndExpert.Friend.Expert expert = (GroupDoctorAndExpert.Friend.Expert) item;
                // The model icon is hidden when triage_online is null or "1", and shown for any
                // other value.
                if (expert.triage_online == null || expert.triage_online.equals("1")) {
                    helper.getView(R.id.iv_model).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_model).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_doctor_name, expert.name);
                helper.setText(R.id.tv_doctor_title, expert.title_name);
                helper.setText(R.id.tv_doctor_department, expert.daily_name);
                helper.setText(R.id.tv_good_at, expert.good_disease);
                DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_doctor_avatar), expert.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);
                // The check box is visible only in check mode; setGone treats true as visible.
                helper.setGone(R.id.checkBox, isCheckMode);
                final CheckBox checkBox = helper.getView(R.id.checkBox);
                // The box is reset from the expert on each bind, so a reused row does not keep
                // another doctor's state.
                checkBox.setChecked(expert.isChecked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is stored on the expert before the callback runs, because
                        // the callback reads it from there.
                        expert.isChecked = checkBox.isChecked();
                        if (callback != null) {
                            callback.onCallback(expert);
                        }
                    }
                });

                helper.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(expert);
                        }
                    }
                });
                // The add button shows only in add mode, and only while the expert has not been
                // added.
                helper.setGone(R.id.iv_add, isAddMode && !expert.isAdded);
                break;
        }

    }

    public void setCheckMode() {
        this.isCheckMode = true;
    }

    public void setAddMode() {
        this.isAddMode = true;
    }

    public void setOnItemCheckedChangeListener(Callback<GroupDoctorAndExpert.Friend.Expert> c) {
        this.callback = c;
    }

    /**
     * Writes the same field as setOnItemCheckedChangeListener, which replaces any check listener
     * set before.
     */
    public void setOnIvAddClickListener(Callback<GroupDoctorAndExpert.Friend.Expert> c) {
        this.callback = c;
    }
}
