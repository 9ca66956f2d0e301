/*
 * Lets the user pick forms from two lists in an ExpandableListView whose groups are always
 * expanded. Index 0 is the single-choice review group and index 1 is the multi-choice other group.
 * The selection lives in each GetForm's isChecked flag, which the checkbox handlers write straight
 * into the caller's lists, so it survives row rebuilds and the caller can see it. When only one
 * list has entries, the adapter shows a single group and maps group 0 to whichever list is
 * non-empty. OK gathers the checked forms and reports them through OnFormChooseListener if there
 * are any, while Cancel only dismisses and leaves any changed flags as they are.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.GetForms4Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置选择表单
 */

public class ChooseFormDialog extends Dialog {

    private Context mContext;
    private TextView tv_ok;
    private TextView tv_cancel;
    private ExpandableListView mExpandableListView;
    private BaseExpandableListAdapter mAdapter;
    /**
     * Must hold at least two lists: index 0 is the review forms and index 1 is the other forms.
     * Every method reads get(0) and get(1) directly, so a shorter outer list throws
     * IndexOutOfBoundsException.
     */
    private List<List<GetForms4Json.GetForm>> mListData;
    OnFormChooseListener mListener;

    public ChooseFormDialog(Context context, List<List<GetForms4Json.GetForm>> data, OnFormChooseListener listener) {
        super(context, R.style.team_dialog);
        mContext = context;
        mListData = data;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_form);

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other forms are collected before the review form. For example, checked others A
                // and B plus checked review R give [A, B, R].
                List<GetForms4Json.GetForm> list = new ArrayList<>();
                // flag records whether anything was checked. With nothing checked, the listener is
                // not called but the dialog still closes.
                boolean flag = false;
                for (int i = 0; i < mListData.get(1).size(); i++) {
                    if (mListData.get(1).get(i).isChecked) {
                        list.add(mListData.get(1).get(i));
                        flag = true;
                    }
                }

                for (int i = 0; i < mListData.get(0).size(); i++) {
                    if (mListData.get(0).get(i).isChecked) {
                        list.add(mListData.get(0).get(i));
                        flag = true;
                    }
                }

                if (null != mListener && flag) {
                    mListener.onFormChecked(list);
                }
                dismiss();
            }
        });

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mExpandableListView = (ExpandableListView) findViewById(R.id.elv_list);
        mAdapter = new MyAdapter();
        mExpandableListView.setAdapter(mAdapter);

        // Returning true consumes group clicks, so the groups expanded below can never be
        // collapsed by the user.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Expansion runs after setAdapter so the group count is known. That gives one or two
        // groups, depending on getGroupCount.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // There are two groups only when both lists are non-empty. Sizes 3 and 0 give one
            // group. Both empty also gives one group, which then has zero children.
            return mListData.get(0).size() > 0 && mListData.get(1).size() > 0 ? 2 : 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With both lists present, the group position indexes mListData directly. With one
            // list present, group 0 stands for whichever list is non-empty.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                return mListData.get(groupPosition).size();
            } else if (mListData.get(0).size() > 0) {
                return mListData.get(0).size();
            } else {
                return mListData.get(1).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new view is inflated on each call instead of reusing convertView, so every rebind
            // reads the current isChecked flags.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_form_group, parent, false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // The header text follows the same mapping as getChildrenCount: review first when both
            // exist, otherwise the title of the one list present.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                if (groupPosition == 0) {
                    tv_title.setText("复查表单 (单选)");
                } else {
                    tv_title.setText("其他表单");
                }
            } else if (mListData.get(0).size() > 0) {
                tv_title.setText("复查表单 (单选)");
            } else {
                tv_title.setText("其他表单");
            }

            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_form_child, parent, false);
            TextView tv_form = (TextView) view.findViewById(R.id.tv_form);
            final CheckBox cb_form = (CheckBox) view.findViewById(R.id.cb_form);
            // In the two-group case, groupPosition picks the list and the handler below picks
            // single- or multi-choice behaviour by group.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                tv_form.setText(mListData.get(groupPosition).get(childPosition).title);
                cb_form.setChecked(mListData.get(groupPosition).get(childPosition).isChecked);
                cb_form.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Review forms are single choice. Checking child 1 of three sets the flags
                        // to [false, true, false], while unchecking clears only that child, so
                        // having none selected is allowed.
                        if (groupPosition == 0) {
                            if (cb_form.isChecked()) {
                                for (int i = 0; i < mListData.get(0).size(); i++) {
                                    if (i == childPosition) {
                                        mListData.get(0).get(i).isChecked = true;
                                    } else {
                                        mListData.get(0).get(i).isChecked = false;
                                    }
                                }
                            } else {
                                mListData.get(0).get(childPosition).isChecked = false;
                            }
                        } else {
                            // Other forms toggle on their own, with no effect on siblings.
                            if (cb_form.isChecked()) {
                                mListData.get(1).get(childPosition).isChecked = true;
                            } else {
                                mListData.get(1).get(childPosition).isChecked = false;
                            }
                        }
                        // The two-group and review-only branches refresh the list after a click;
                        // the other-forms-only branch updates the flags only, relying on the
                        // checkbox already showing its own state.
                        notifyDataSetChanged();
                    }
                });
            } else if (mListData.get(0).size() > 0) {
                // With only review forms present, the same single-choice rule applies to list 0.
                tv_form.setText(mListData.get(0).get(childPosition).title);
                cb_form.setChecked(mListData.get(0).get(childPosition).isChecked);
                cb_form.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb_form.isChecked()) {
                            for (int i = 0; i < mListData.get(0).size(); i++) {
                                if (i == childPosition) {
                                    mListData.get(0).get(i).isChecked = true;
                                } else {
                                    mListData.get(0).get(i).isChecked = false;
                                }
                            }
                        } else {
                            mListData.get(0).get(childPosition).isChecked = false;
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                tv_form.setText(mListData.get(1).get(childPosition).title);
                cb_form.setChecked(mListData.get(1).get(childPosition).isChecked);
                cb_form.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop sets only the clicked child to true and leaves the others
                        // untouched, so this behaves as an independent toggle.
                        if (cb_form.isChecked()) {
                            for (int i = 0; i < mListData.get(1).size(); i++) {
                                if (i == childPosition) {
                                    mListData.get(1).get(i).isChecked = true;
                                }
                            }
                        } else {
                            mListData.get(1).get(childPosition).isChecked = false;
                        }
                    }
                });
            }

            return view;
        }

        /**
         * Children are not selectable as list items. Selection happens only through the checkbox
         * click listeners.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    public interface OnFormChooseListener {
        void onFormChecked(List<GetForms4Json.GetForm> forms);
    }
}
