/*
 * Builds the rows of a selectable two-level list for ReplyListActivity: groups are checkable rows,
 * and their children sit in a nested layout. The selection spans the whole tree and holds at most
 * one entry. Tapping a group flips it and clears all other groups and all children. Tapping a
 * child flips that child and clears every group and every other child. Handlers edit only the
 * ischecked flags of the shared list and then refresh through the activity's courseListAdapter
 * field, so each redraw reflects the new flags.
 */
package com.fenrivan.followup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealingAllGroupItem;
import com.fenrivan.followup.entity.HealingGroupItem;

import java.util.List;

public class CourseListFrAdapter extends BaseAdapter {

    /**
     * Needed only to reach the activity's courseListAdapter field when a click must refresh the
     * list.
     */
    private ReplyListActivity context;
    private List<HealingAllGroupItem> healingAllGroupItems;
    private LayoutInflater inlater;

    public CourseListFrAdapter(ReplyListActivity context, List<HealingAllGroupItem> healingAllGroupItems) {
        this.context = context;
        this.healingAllGroupItems = healingAllGroupItems;
        inlater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return healingAllGroupItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Lookups go by position in getView, so these two methods return constants.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Inflated anew on every call, with convertView unused, so a row never carries children
        // left over from an earlier position.
        convertView = inlater.inflate(R.layout.course_dialog_item, null);

        final CheckedTextView groupName = (CheckedTextView) convertView.findViewById(R.id.ctx_course_type);
        groupName.setText(healingAllGroupItems.get(position).type_name);
        // The group id travels as the view tag, and so does each child's id.
        groupName.setTag(healingAllGroupItems.get(position).id);
        final LinearLayout healingLL = (LinearLayout) convertView.findViewById(R.id.ll_course_data_child);
        List<HealingGroupItem> childItems = healingAllGroupItems.get(position).children_type;

        for (int j = 0; j < childItems.size(); j++) {
            final HealingGroupItem healingGroupItem = childItems.get(j);

            final int childPosition = j;
            View childView = inlater.inflate(R.layout.course_dialog_item_child, null);
            CheckedTextView childName = (CheckedTextView) childView.findViewById(R.id.ctx_course_type_child);
            childName.setText(healingGroupItem.type_name);
            childName.setTag(healingGroupItem.id);
            // Indents each child row 40 pixels from the left edge.
            childName.setPadding(40, 0, 0, 0);
            childName.setChecked(healingGroupItem.ischecked);
            childName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < healingAllGroupItems.size(); i++) {
                        healingAllGroupItems.get(i).ischecked = false;
                        for (int j = 0; j < healingAllGroupItems.get(i).children_type.size(); j++) {
                            // Example: tapping child 0 of group 1 clears every group and flips
                            // only (1,0). Any child checked before, in any group, is set false.
                            if (i == position && j == childPosition) {
                                healingAllGroupItems.get(i).children_type.get(j).ischecked = !healingAllGroupItems.get(i).children_type.get(j).ischecked;
                            } else {
                                healingAllGroupItems.get(i).children_type.get(j).ischecked = false;
                            }
                        }
                    }
                    // Refresh goes through the activity's courseListAdapter field; it redraws this
                    // list only if that field refers to this adapter.
                    context.courseListAdapter.notifyDataSetChanged();
                }
            });
            healingLL.addView(childView);
        }

        // The group's check state is applied after the child rows are added.
        groupName.setChecked(healingAllGroupItems.get(position).ischecked);

        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < healingAllGroupItems.size(); i++) {
                    if (i == position) {
                        // Example: with group 1 checked, tapping group 1 leaves nothing checked,
                        // while tapping group 3 checks only group 3. All children end up false in
                        // both cases.
                        healingAllGroupItems.get(i).ischecked = !healingAllGroupItems.get(i).ischecked;
                    } else {
                        healingAllGroupItems.get(i).ischecked = false;
                    }
                    for (int j = 0; j < healingAllGroupItems.get(i).children_type.size(); j++) {
                        healingAllGroupItems.get(i).children_type.get(j).ischecked = false;
                    }
                }
                context.courseListAdapter.notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
