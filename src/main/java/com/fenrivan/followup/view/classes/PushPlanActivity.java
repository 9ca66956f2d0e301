/*
 * Shows the forms of one topic as two always-expanded groups, follow-up forms and education forms,
 * and lets the doctor pick a form to generate a follow-up plan from. loadForm fetches the topic's
 * forms into mListData and only then builds the adapter through initView, so the adapter never
 * reads the lists before they exist. MyAdapter's checkbox handlers keep at most one form checked
 * across both groups after each click. On OK, onViewClicked collects the checked forms and sends
 * the first one's flag and formId with the doctor, team, topic and group ids to generationPlan,
 * which closes the screen on success.
 */
package com.fenrivan.followup.view.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.classes.GetForms;
import com.fenrivan.followup.entity.classes.PushForm;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class PushPlanActivity extends LoginDoctorFilterActivity {
    @BindView(R.id.expandListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    private MyAdapter mAdapter;
    /**
     * Always holds exactly two lists after loading: index 0 is formAList (follow-up forms) and
     * index 1 is formCList (education forms). The adapter indexes both without checking.
     */
    private List<List<GetForms.GetForm>> mListData = new ArrayList<>();
    /**
     * Read from the launching intent; used both to query forms and in the plan request.
     */
    private String topicId;
    private String groupId;
    /**
     * Rebuilt from scratch on every OK click; only its first entry is sent.
     */
    private List<GetForms.GetForm> mReturnFormList = new ArrayList<>();

    private PushForm form = new PushForm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_plan);
        ButterKnife.bind(this);
        setTitle("推送随访计划");
        //接收表单区分标记
        topicId = getIntent().getStringExtra("topicId");
        groupId = getIntent().getStringExtra("groupId");

        form.doctorId = getCurrDoctorICare().doctor_id;
        form.teamId = MyApplication.getInstance().getCurrentTeamId();
        form.topicId = topicId;
        form.groupId = groupId;

        // initView runs only in the success callback, so no adapter is created if loading fails.
        loadForm();
    }

    private void initView() {
        //初始化展开
        mAdapter = new MyAdapter();
        mExpandableListView.setAdapter(mAdapter);
        //禁掉点击关闭效果
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Expands every group once the adapter is set, since users cannot expand or collapse them.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                // The button stays disabled until the request finishes or no form is found, which
                // blocks duplicate submissions.
                mTvOk.setEnabled(false);
                mReturnFormList.clear();
                // The guards let this loop and the next one run safely if mListData is empty or
                // has only one list.
                for (int i = 0; !mListData.isEmpty() && i < mListData.get(0).size(); i++) {
                    if (mListData.get(0).get(i).isChecked) {
                        mReturnFormList.add(mListData.get(0).get(i));
                    }
                }
                for (int i = 0; mListData.size() > 1 && i < mListData.get(1).size(); i++) {
                    if (mListData.get(1).get(i).isChecked) {
                        mReturnFormList.add(mListData.get(1).get(i));
                    }
                }
                //加入医生id
                //加入团队id
                //加入flag
                //加入表单id
                //加入组号
                //加入专题ID
                Map<String, String> map = new HashMap<>();
                map.put("doctorId", getCurrDoctorICare().doctor_id);
                map.put("teamId", MyApplication.getInstance().getCurrentTeamId());
                map.put("topicId", topicId);
                map.put("groupId",groupId);
                // After each click the handlers leave at most one form checked, so the first entry
                // is the selection; with none checked a prompt is shown and the button is
                // re-enabled.
                if (mReturnFormList.size() > 0) {
                    map.put("flag", mReturnFormList.get(0).flag);
                    map.put("formId", mReturnFormList.get(0).formId);
                    generationPlan(map);
                } else {
                    showToast("请选择随访计划！");
                    mTvOk.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查询模板
     */
    private void loadForm() {
        JklApi.getIns()
                .queryFormByTopic(topicId)
                .subscribe(new ProgressSubscriber<GetForms>(this) {
                    @Override
                    public void onSuccess(GetForms data) {
                        // Order matters: the adapter treats index 0 as follow-up forms and index 1
                        // as education forms.
                        mListData.clear();
                        mListData.add(data.formAList);
                        mListData.add(data.formCList);
                        // Each successful load creates a new adapter and expands all its groups
                        // again.
                        initView();
                    }
                });
    }

    /**
     * 保存随访计划
     */
    private void generationPlan(Map<String, String> map) {
        DialogUtil.showProgress(this);
        // Every outcome dismisses the progress dialog and re-enables OK; only a successful result
        // closes the screen, and a failed result shows the server message.
        JklApi.getIns().generationPlan(map).subscribe(new Action1<HttpResult>() {
            @Override
            public void call(HttpResult httpResult) {
                dismissProgress();
                if (httpResult.isSuccess()) {
                    finish();
                    mTvOk.setEnabled(true);
                } else {
                    mTvOk.setEnabled(true);
                    showToast(httpResult.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network and parsing errors show the exception's message.
                dismissProgress();
                showToast(throwable.getMessage());
                mTvOk.setEnabled(true);
            }
        });
    }

    /**
     * Reads mListData directly instead of using getGroup or getChild, which return null. When one
     * list is empty, the single remaining group is mapped onto whichever list has items.
     */
    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Shows two groups only when both lists have items. For example, 3 follow-up forms and
            // no education forms give one group with 3 children; when both are empty, one group
            // with no children is shown.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With a single group, groupPosition is ignored and the count comes from the non-empty
            // list, or from list 1 when both are empty.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                return mListData.get(groupPosition).size();
            }
            if (mListData.get(0).size() > 0) {
                return mListData.get(0).size();
            }
            return mListData.get(1).size();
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
        public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call, so convertView is not reused.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_push_plan_group, viewGroup, false);
            TextView mTvTitle = view.findViewById(R.id.tv_title);
            // The group titles follow the same mapping as getChildrenCount, so a lone group is
            // titled by the list it actually shows.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                if (groupPosition == 0) {
                    mTvTitle.setText("随访表单");
                } else {
                    mTvTitle.setText("宣教表单");
                }
            } else {
                if (mListData.get(0).size() > 0) {
                    mTvTitle.setText("随访表单");
                } else {
                    mTvTitle.setText("宣教表单");
                }
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_push_plan_child, viewGroup, false);
            TextView mTvForm = view.findViewById(R.id.tv_form);
            final CheckBox cb_form = view.findViewById(R.id.cb_form);
            // With two groups, groupPosition indexes mListData directly; otherwise childPosition
            // indexes whichever list is non-empty.
            if (mListData.get(0).size() > 0 && mListData.get(1).size() > 0) {
                mTvForm.setText(mListData.get(groupPosition).get(childPosition).formName);
                cb_form.setChecked(mListData.get(groupPosition).get(childPosition).isChecked);
                cb_form.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (groupPosition == 0) {
                            // Checking a follow-up form checks only that form and clears every
                            // education form, so exactly one form is checked across both lists;
                            // unchecking clears just the clicked one.
                            if (cb_form.isChecked()) {
                                for (int i = 0; i < mListData.get(0).size(); i++) {
                                    if (i == childPosition) {
                                        mListData.get(0).get(i).isChecked = true;
                                    } else {
                                        mListData.get(0).get(i).isChecked = false;
                                    }
                                }
                                for (int i = 0; i < mListData.get(1).size(); i++) {
                                    mListData.get(1).get(i).isChecked = false;
                                }
                            } else {
                                mListData.get(0).get(childPosition).isChecked = false;
                            }
                        } else if (groupPosition == 1) {
                            // The same rule applies in reverse: checking an education form clears
                            // all follow-up forms and its own siblings.
                            if (cb_form.isChecked()) {
                                for (int i = 0; i < mListData.get(1).size(); i++) {
                                    if (i == childPosition) {
                                        mListData.get(1).get(i).isChecked = true;
                                    } else {
                                        mListData.get(1).get(i).isChecked = false;
                                    }
                                }
                                for (int i = 0; i < mListData.get(0).size(); i++) {
                                    mListData.get(0).get(i).isChecked = false;
                                }
                            } else {
                                mListData.get(1).get(childPosition).isChecked = false;
                            }
                        }
                        // A redraw is needed so the other rows' checkboxes show the flags just
                        // cleared.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Only one list has items here, so clearing that list's siblings is enough to keep
                // a single form checked.
                if (mListData.get(0).size() > 0) {
                    mTvForm.setText(mListData.get(0).get(childPosition).formName);
                    cb_form.setChecked(mListData.get(0).get(childPosition).isChecked);
                    cb_form.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                    mTvForm.setText(mListData.get(1).get(childPosition).formName);
                    cb_form.setChecked(mListData.get(1).get(childPosition).isChecked);
                    cb_form.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This branch sets the clicked item and clears its siblings, so at
                            // most one education form stays checked.
                            if (cb_form.isChecked()) {
                                for (int i = 0; i < mListData.get(1).size(); i++) {
                                    if (i == childPosition) {
                                        mListData.get(1).get(i).isChecked = true;
                                    } else {
                                        mListData.get(1).get(i).isChecked = false;
                                    }
                                }
                            } else {
                                mListData.get(1).get(childPosition).isChecked = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows themselves are not selectable; selection happens only through the checkbox
            // listeners.
            return false;
        }
    }
}
