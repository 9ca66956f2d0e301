/*
 * Drives a two-level expert picker. Hospital group rows (Friend, type 0) expand and collapse to
 * show expert rows (Expert, type 1) beneath them. Expert rows show profile fields plus a checkbox
 * and an add icon, whose visibility depends on the check and add modes at bind time. Checkbox
 * clicks and add-icon clicks both report the Expert through the one callback field, so the host
 * decides what each click means.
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

public class ExpertExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The modes are only ever switched on, and convert reads them. Set them before rows bind, or
     * refresh the list afterwards.
     */
    private boolean isCheckMode; // 多选模式
    private boolean isAddMode; // 点击添加专家模式
    /**
     * Both listener setters write this one field, so whichever is called last receives checkbox
     * clicks and add-icon clicks alike.
     */
    private Callback<GroupDoctorAndExpert.Friend.Expert> callback;

    public ExpertExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_expert_hospital);
        addItemType(1, R.layout.item_expert_doctor);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final GroupDoctorAndExpert.Friend friendList = (GroupDoctorAndExpert.Friend) item;
                helper.setText(R.id.tv_hospital_name, friendList.hospitalName);
                if (friendList.isExpanded()) {
                    // The arrow sits at 0° when expanded and 180° when collapsed. The click
                    // handler sets it again so it matches without waiting for a rebind.
                    helper.getView(R.id.iv_arrow).setRotation(0f);
                } else {
                    helper.getView(R.id.iv_arrow).setRotation(180f);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because expanding or collapsing other
                        // groups shifts adapter positions after this row was bound.
                        int pos = helper.getAdapterPosition();
                        if (friendList.isExpanded()) {
                            collapse(pos, false);
                            helper.getView(R.id.iv_arrow).setRotation(180f);
                        } else {
                            expand(pos);
                            helper.getView(R.id.iv_arrow).setRotation(0f);
                        }
                    }
                });
                break;
            case 1:
                final GroupDoctorAndExpert.Friend.Expert expert = (GroupDoctorAndExpert.Friend.Expert) item;
                // iv_model shows only when triage_online is non-null and not "1"; a null value
                // hides it.
                if (expert.triage_online != null && !expert.triage_online.equals("1")) {
                    helper.getView(R.id.iv_model).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.iv_model).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_doctor_name, expert.name);
                helper.setText(R.id.tv_doctor_title, expert.title_name);
                helper.setText(R.id.tv_doctor_department, expert.daily_name);
                helper.setText(R.id.tv_good_at, expert.good_disease);
                DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_doctor_avatar), expert.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);
                helper.setGone(R.id.checkBox, isCheckMode);
                final CheckBox checkBox = helper.getView(R.id.checkBox);
                // setChecked runs before the listener is replaced, and the listener is an
                // OnClickListener, so restoring state on a recycled row never fires the callback.
                checkBox.setChecked(expert.isChecked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked state is stored on the Expert so the next bind can restore
                        // it on whatever row shows this expert.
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
                helper.setGone(R.id.iv_add, isAddMode && !expert.isAdded); // 该专家还未加入已选专家列表，才显示添加图标
                break;
            default:
                break;
        }
    }

    public void setCheckMode() {
        isCheckMode = true;
    }

    public void setAddMode() {
        isAddMode = true;
    }

    public void setOnItemCheckedChangeListener(Callback<GroupDoctorAndExpert.Friend.Expert> callback) {
        this.callback = callback;
    }

    public void setOnIvAddClickListener(Callback<GroupDoctorAndExpert.Friend.Expert> callback) {
        this.callback = callback;
    }

}
