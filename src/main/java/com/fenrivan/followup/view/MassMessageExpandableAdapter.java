/*
 * Renders a two-level checkable list for mass messaging: group rows that expand or collapse to
 * show their patient rows, each row with its own checkbox. Check state lives on the data items
 * themselves as isChecked flags on groups and children. Each click rewrites those flags and then
 * calls notifyDataSetChanged, so the next bind recomputes each group box from its children and the
 * host's select-all box from the groups. checkAll sets every flag from outside, and getCheckedData
 * collects the ids and telephone numbers of checked children.
 */
package com.fenrivan.followup.view;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Level0Item;
import com.fenrivan.followup.entity.PatientInfoOfMassMessage;

import java.util.ArrayList;
import java.util.List;

public class MassMessageExpandableAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each item's getItemType must return one of these values so the constructor's addItemType
     * mapping can pick the group or child layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * cbCheckAll belongs to the host screen; the adapter only writes its checked state, in
     * updateCheckAllStatus.
     */
    public MassMessageExpandableAdapter(List<MultiItemEntity> data, CheckBox cbCheckAll) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.group_mass_message);
        addItemType(TYPE_LEVEL_1, R.layout.item_mass_message);
        this.cbCheckAll = cbCheckAll;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_LEVEL_0:
                final Level0Item group = (Level0Item) item;
                holder.setText(R.id.tv_group_name, group.title);

                holder.setText(R.id.tv_num, "(" + group.count + ")");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing earlier groups shifts the rows that come after
                        // them.
                        int pos = holder.getAdapterPosition();
                        if (group.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos);
                        }
                    }
                });
                final CheckBox cbGroup = (CheckBox) holder.getView(R.id.cb_group_check);
                // The group flag becomes false at the first unchecked child and true only if every
                // child is checked, e.g. children [true, false] set it true at i=0, then false at
                // i=1 and break; with no children the loop never runs and the flag keeps its old
                // value.
                for (int i = 0; i < group.getSubItems().size(); i++) {
                    if (!group.getSubItems().get(i).isChecked) {
                        group.isChecked = false;
                        break;
                    }
                    group.isChecked = true;
                }
                // Runs on every group bind and reads each group's flag as it currently stands,
                // including groups that this bind pass has not recomputed yet.
                updateCheckAllStatus();
                // A click listener is used instead of a checked-change listener, so this
                // programmatic setChecked does not write back into the data.
                cbGroup.setChecked(group.isChecked);
                cbGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs the box has already toggled, so isChecked() is
                        // the new state; it is copied to the group and to every child, whether the
                        // group is expanded or not.
                        group.isChecked = cbGroup.isChecked();
                        for (int i = 0; i < group.getSubItems().size(); i++) {
                            group.getSubItems().get(i).isChecked = cbGroup.isChecked();
                        }
                        // A full refresh re-binds visible child rows and re-runs
                        // updateCheckAllStatus.
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final PatientInfoOfMassMessage child = (PatientInfoOfMassMessage) item;
                holder.setText(R.id.tv_child_name, child.name);
                final CheckBox cbChild = (CheckBox) holder.getView(R.id.cb_child_check);
                cbChild.setChecked(child.isChecked);
                cbChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the child flag changes here; the parent's flag is recomputed from
                        // its children when the group row re-binds after the refresh.
                        child.isChecked = cbChild.isChecked();
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Uses the same first-unchecked rule over the group items only; if the data holds no groups,
     * the box is left unchanged.
     */
    private void updateCheckAllStatus() {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof Level0Item) {
                if (!((Level0Item) multiItemEntity).isChecked) {
                    cbCheckAll.setChecked(false);
                    break;
                }
                cbCheckAll.setChecked(true);
            }
        }
    }

    /**
     * Walks groups and their sub-item lists rather than visible rows, so children of collapsed
     * groups are set too.
     */
    public void checkAll(boolean isChecked) {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof Level0Item) {
                ((Level0Item) multiItemEntity).isChecked = isChecked;
                for (int j = 0; j < ((Level0Item) multiItemEntity).getSubItems().size(); j++) {
                    ((Level0Item) multiItemEntity).getSubItems().get(j).isChecked = isChecked;
                }
            }
        }
        notifyDataSetChanged();
    }

    private CheckBox cbCheckAll;

    /**
     * Only group items are visited and their children are read from the sub-item lists, so
     * collapsed children are included and expanded children, which also sit in the flat data, are
     * not counted twice.
     */
    public List<ArrayList<String>> getCheckedData() {
        List<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> telList = new ArrayList<>();
        List<MultiItemEntity> list = this.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == TYPE_LEVEL_0) {
                Level0Item group = (Level0Item) list.get(i);
                for (int j = 0; j < group.getSubItems().size(); j++) {
                    if (((PatientInfoOfMassMessage) group.getSubItem(j)).isChecked) {
                        idList.add(((PatientInfoOfMassMessage) group.getSubItem(j)).user_id);
                        telList.add(((PatientInfoOfMassMessage) group.getSubItem(j)).telephone);
                    }
                }
            }
        }
        // The result is either empty or exactly two parallel lists, with user ids at index 0 and
        // telephone numbers at index 1, so callers must check the size before get(0).
        if (!idList.isEmpty()) {
            result.add(idList);
            result.add(telList);
        }
        return result;
    }

}
