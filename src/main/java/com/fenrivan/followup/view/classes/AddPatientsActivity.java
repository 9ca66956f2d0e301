/*
 * Lets the user pick patients of one topic and add them to a group. It is opened through start
 * with group, topic id and topic name extras, and onCreate loads that topic's patients into
 * patientList. The adapter, the IndexBar and the SuspensionDecoration all work from that one list.
 * Checkbox changes come back through onExpertCheckedChanged, which records them in two maps and
 * refreshes the selected count. A name search swaps the shared views onto a filtered copy. The OK
 * button joins the userIds of selected rows and posts them to the group, closing the screen on
 * success.
 */
package com.fenrivan.followup.view.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.classes.PatientSelectBean;
import com.fenrivan.followup.entity.classes.Topic;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.widget.CustomDialog;
import com.fenrivan.followup.widget.DividerItemDecoration;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.github.florent37.viewanimator.ViewAnimator;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class AddPatientsActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvCondition)
    TextView tvCondition;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.rlCondition)
    RelativeLayout rlCondition;
    @BindView(R.id.flAddMedicalRecord)
    FrameLayout flAddMedicalRecord;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.mRvPatient)
    RecyclerView mRvPatient;
    @BindView(R.id.mTvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.mIndexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvCheckedNum)
    TextView tvCheckedNum;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvOk)
    TextView tvOk;

    private CustomDialog dialog;

    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    private AddPatientAdapter mAdapter;

    /**
     * Reloads always clear and addAll instead of reassigning, so the adapter and decoration, which
     * hold this same instance, stay in step.
     */
    private List<PatientSelectBean> patientList = new ArrayList<>();

    /**
     * Both ids are read once, when the activity object is constructed, and are sent with every
     * topic and patient request.
     */
    private String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
    private String teamId = MyApplication.getInstance().getCurrentTeamId();

    private List<Topic> topicList = new ArrayList<>();

    private TopicAdapter topicAdapter;
    private String groupId;
    /**
     * Maps userId to a KeyValue of id and name; it is used to re-check rows after a search
     * rebuilds the visible list.
     */
    private Map<String, KeyValue> checkedPatientMap;
    /**
     * Maps a topic id to mapList, the patients checked under it; the code treats the first key as
     * the topic the current selection belongs to.
     */
    private Map<String, List<PatientSelectBean>> checkedTopicPatientMap;
    private String thisTopicId;
    private String thisTopicName;

    public static void start(Context context, String groupId, String thisTopicId, String thisTopicName) {
        Intent intent = new Intent(context, AddPatientsActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("topicId", thisTopicId);
        intent.putExtra("topicName", thisTopicName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        ButterKnife.bind(this);
        setTitle("添加群成员");
        ivArrow.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        // These extras must match the keys written by start.
        groupId = getIntent().getStringExtra("groupId");
        thisTopicId = getIntent().getStringExtra("topicId");
        thisTopicName = getIntent().getStringExtra("topicName");

        tvCondition.setText(thisTopicName);
        // The result is written into patientList, the same instance handed to the adapter below.
        getUserInfoByTopicId(thisTopicId);
        topicAdapter = new TopicAdapter(topicList);

        checkedPatientMap = new LinkedHashMap<>();
        checkedTopicPatientMap = new LinkedHashMap<>();

        // The same layout manager goes to the IndexBar so tapping a letter can scroll the list.
        mRvPatient.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new AddPatientAdapter(this, patientList);
        mAdapter.setOnItemCheckedChangeListener(new Callback<PatientSelectBean>() {
            @Override
            public void onCallback(PatientSelectBean data) {
                onExpertCheckedChanged(data);
            }
        });
        mAdapter.setCheckMode();
        mRvPatient.setAdapter(mAdapter);
        // The decoration gets the same list so its sticky headers follow the rows shown.
        mRvPatient.addItemDecoration(mDecoration = new SuspensionDecoration(this, patientList));
        mRvPatient.addItemDecoration(new DividerItemDecoration(this, 1));
        mIndexBar
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);

        // Focus hides the icon and hint and narrows llSearch to make room for the search button;
        // losing focus restores them only when the box is empty, so typed text keeps its layout.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etSearch.setCompoundDrawables(null, null, null, null);
                    etSearch.setHint(null);
                    animateSearchButton(true);
                } else {
                    if (etSearch.getText().toString().trim().length() == 0) {
                        etSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null, null, null);
                        animateSearchButton(false);
                    }
                }
            }
        });
        tvOk.setOnClickListener(getClickListener());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    KeyboardUtils.hideSoftInput(etSearch, this);
                }

                // An empty key shows the full list again, first re-applying the checks recorded in
                // checkedPatientMap.
                String key = etSearch.getText().toString().trim();
                if ("".equals(key)) {
                    associateCheckedExpertsWithSearchedExperts(patientList);
                    mAdapter.setDatas(patientList);
                    mAdapter.notifyDataSetChanged();
                    mIndexBar.setmSourceDatas(patientList).invalidate();
                    mDecoration.setmDatas(patientList);
                } else {
                    // Case-sensitive substring match: a key "an" keeps every row whose name
                    // contains "an". The filtered list holds the same bean objects, so checking a
                    // row here also marks it in patientList.
                    mDataTemps.clear();
                    for (int x = 0; x < patientList.size(); x++) {
                        if (patientList.get(x).name.contains(key)) {
                            mDataTemps.add(patientList.get(x));
                        }
                    }
                    associateCheckedExpertsWithSearchedExperts(mDataTemps);
                    mAdapter.setDatas(mDataTemps);
                    mAdapter.notifyDataSetChanged();
                    mIndexBar.setmSourceDatas(mDataTemps).invalidate();
                    mDecoration.setmDatas(mDataTemps);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every selected id is prefixed with a comma, then the first comma is dropped: ids 7 and 9
     * give ",7,9" and then "7,9", and no selection gives "". It scans patientList, so rows hidden
     * by a search filter still count.
     */
    private String getDoctorIds() {
        StringBuilder stringBuilder = new StringBuilder(); //字符串构建
        for (PatientSelectBean patient : patientList) {
            if (patient.isSelected) {
                stringBuilder.append(",");
                stringBuilder.append(patient.userId);
            }
        }

        return stringBuilder.toString().replaceFirst(",", "");
    }

    /**
     * An empty id string means nothing is selected, so the user is prompted instead of sending a
     * request.
     */
    private View.OnClickListener getClickListener() {
        return new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String doctorIds = getDoctorIds();
                if ("".equals(doctorIds)) {
                    showToast("请选择要添加的成员");
                } else {
                    addGroupMember(doctorIds);
                }
            }
        };
    }

    /**
     * The server result decides the outcome: success shows a toast and closes the screen,
     * otherwise the server's message is shown.
     */
    private void addGroupMember(String doctorIds) {
        JklApi.getIns().addGroupMember(groupId, doctorIds, "U").subscribe(new Action1<HttpResult>() {
            @Override
            public void call(HttpResult s) {
                if (s.isSuccess()) {
                    showToast("添加成功");
                    finish();
                } else {
                    showToast(s.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics dm;
    private PopupWindow searchPopupWindow;

    /**
     * Builds the topic picker popup, sized from the display: on a 1080x1920 screen it is 540 px
     * wide and 1280 px tall.
     */
    protected void initSearchPopupWindow() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        View view = getLayoutInflater().inflate(R.layout.popupwindow_search_dossier, null, false);
        RecyclerView rvTopic = view.findViewById(R.id.recyclerView);

        rvTopic.setLayoutManager(new LinearLayoutManager(this));

        // Choosing a topic clears the search box and the per-patient map, resets the count to 0
        // and loads that topic's patients. checkedTopicPatientMap is left as is, so going back to
        // its topic can bring back the earlier checks.
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateSearchUI(topicAdapter.getData().get(position));
                checkedPatientMap.clear();
                tvCheckedNum.setText("0");
                String topicId = topicAdapter.getData().get(position).id;

                JklApi.getIns()
                        .getUserInfoByTopicId(topicId, doctorId, teamId)
                        .subscribe(new ProgressSubscriber<List<PatientSelectBean>>(AddPatientsActivity.this) {
                            @Override
                            public void onSuccess(List<PatientSelectBean> patientSelectBeans) {
                                // Same shared-list refresh as in getUserInfoByTopicId.
                                patientList.clear();
                                patientList.addAll(patientSelectBeans);
                                mIndexBar.setmSourceDatas(patientList).invalidate();
                                mAdapter.setDatas(patientList);
                                mAdapter.notifyDataSetChanged();
                                mDecoration.setmDatas(patientList);
                                //选中的患者ID
                                if (checkedTopicPatientMap.size() > 0 && topicId.equals(checkedTopicPatientMap.keySet().iterator().next())) {
                                    associateCheckedPatients(patientList);
                                    mAdapter.setDatas(patientList);
                                    mAdapter.notifyDataSetChanged();
                                    String topicIdNum = checkedTopicPatientMap.keySet().iterator().next();
                                    if (checkedTopicPatientMap.get(topicIdNum).size() > 0) {
                                        tvCheckedNum.setText(checkedTopicPatientMap.get(topicIdNum).size() + "");
                                    }
                                }
                            }
                        });

                // Dismissed at once; the patient list fills in when the request returns.
                searchPopupWindow.dismiss();
            }
        });

        rvTopic.setAdapter(topicAdapter);

        searchPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击弹出窗口外部可以使窗口消失：设置背景之后点击窗口和其外部都可以使窗口消失
        searchPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        searchPopupWindow.setWidth(screenWidth / 2);
        searchPopupWindow.setHeight(screenHeight * 2 / 3);

        // Each dismissal path ends here, undoing the shadow and arrow rotation.
        searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animatedShadowView(false);
                ivArrow.animate().rotation(0);
            }
        });
    }

    /**
     * Clearing the text keeps an old filter from being applied to the new topic's list.
     */
    private void updateSearchUI(Topic topic) {
        tvCondition.setText(topic.topic_name);
        etSearch.setText("");
        etSearch.setHint("搜索姓名");
    }

    /**
     * Fades the overlay over 200 ms. When hiding, it is set GONE before the fade starts.
     */
    private void animatedShadowView(boolean shadowVisable) {
        AlphaAnimation anima;
        if (shadowVisable) {
            flAddMedicalRecord.setVisibility(View.VISIBLE);
            anima = new AlphaAnimation(0, 1);
            anima.setDuration(200);
        } else {
            flAddMedicalRecord.setVisibility(View.GONE);
            anima = new AlphaAnimation(1, 0);
            anima.setDuration(200);
        }

        flAddMedicalRecord.startAnimation(anima);
    }

    /**
     * Records whether llSearch is currently narrowed, so repeated focus events do not shrink or
     * widen it twice.
     */
    private boolean isShowing;

    /**
     * Narrows or widens llSearch by the pixel size of 40dp from DensityUtils. If that is 120 px
     * and the width is 600, showing animates 600 to 480. A call that matches the current state
     * returns without animating.
     */
    private void animateSearchButton(boolean shouldShow) {
        int start = llSearch.getWidth();
        int end;
        if (shouldShow && !isShowing) {
            end = llSearch.getWidth() - DensityUtils.dp2px(etSearch.getContext(), 40);
            isShowing = true;
        } else if (!shouldShow && isShowing) {
            end = llSearch.getWidth() + DensityUtils.dp2px(etSearch.getContext(), 40);
            isShowing = false;
        } else {
            return;
        }

        ViewAnimator
                .animate(llSearch)
                .duration(200)
                .width(start, end)
                .start();
    }

    /**
     * Fills topicList for the picker, then shows and loads the first topic.
     */
    public void getListTopics() {
        JklApi.getIns()
                .getListTopics(doctorId, teamId)
                .subscribe(new ProgressSubscriber<List<Topic>>(this) {
                    @Override
                    public void onSuccess(List<Topic> topics) {
                        topicList.clear();
                        topicList.addAll(topics);
                        topicAdapter.notifyDataSetChanged();

                        tvCondition.setText(topics.get(0).topic_name);

                        getUserInfoByTopicId(topics.get(0).id);
                    }
                });
    }

    /**
     * Loads a topic's patients and points the index bar, adapter and decoration back at the full
     * list. Any search filter is dropped.
     */
    public void getUserInfoByTopicId(String topicId) {
        JklApi.getIns()
                .getUserInfoByTopicId(topicId, doctorId, teamId)
                .subscribe(new ProgressSubscriber<List<PatientSelectBean>>(this) {
                    @Override
                    public void onSuccess(List<PatientSelectBean> patientSelectBeans) {
                        patientList.clear();
                        patientList.addAll(patientSelectBeans);
                        mIndexBar.setmSourceDatas(patientList).invalidate();
                        mAdapter.setDatas(patientList);
                        mAdapter.notifyDataSetChanged();
                        mDecoration.setmDatas(patientList);

                    }
                });
    }

    /**
     * mDataTemps is reused for every search. mapList is the single list stored as the value in
     * checkedTopicPatientMap and is changed in place.
     */
    private List<PatientSelectBean> mDataTemps = new ArrayList<>();
    private List<PatientSelectBean> mapList = new ArrayList<>();

    /**
     * Example: checking A of topic T1 gives {T1:[A]}, then checking B of T1 gives {T1:[A,B]}, then
     * checking C of T2 empties mapList and gives {T2:[C]}. Unchecking removes that user from
     * checkedPatientMap and mapList.
     */
    private void onExpertCheckedChanged(PatientSelectBean patientSelectBean) {
        String topicIdNum;
        if (patientSelectBean.isSelected) {//选中
            //指定的患者
            checkedPatientMap.put(patientSelectBean.userId, new KeyValue(patientSelectBean.userId, patientSelectBean.name));
            //指定的病种ID
            if (checkedTopicPatientMap.size() == 0) { //没有就添加病种
                mapList.add(patientSelectBean); //患者列表
                checkedTopicPatientMap.put(patientSelectBean.topicId, mapList);
            } else {
                topicIdNum = checkedTopicPatientMap.keySet().iterator().next();

                if (patientSelectBean.topicId.equals(topicIdNum)) {
                    // 这里病种有了修改成员状态
                    mapList.add(patientSelectBean); //患者列表
                    checkedTopicPatientMap.put(patientSelectBean.topicId, mapList);
                } else {
                    //换了病种，只保留当前患者
                    mapList.clear();
                    mapList.add(patientSelectBean);
                    checkedTopicPatientMap.clear();
                    checkedTopicPatientMap.put(patientSelectBean.topicId, mapList);
                }
            }
        } else {
            //没选中
            checkedPatientMap.remove(patientSelectBean.userId);
            // After a removal the next element slides into index i, so i-- makes the loop look at
            // it too; every entry with that userId is removed.
            for (int i = 0; i < mapList.size(); i++) {
                if (mapList.get(i).userId.equals(patientSelectBean.userId)) {
                    mapList.remove(i);
                    i--;
                }
            }
            checkedTopicPatientMap.put(patientSelectBean.topicId, mapList);
        }
        // The count is recomputed from the list instead of being adjusted by one.
        updateCheckedView();
    }

    /**
     * Counts checked rows in the full patientList; OK is enabled only when at least one is
     * checked.
     */
    private void updateCheckedView() {
        int size = 0;
        for (PatientSelectBean patient : patientList) {
            if (patient.isSelected) {
                size++;
            }
        }
        tvCheckedNum.setText(size + "");
        if (size > 0) {
            tvOk.setEnabled(true);
        } else {
            tvOk.setEnabled(false);
        }
    }

    /**
     * This only ever sets isSelected to true, so rows that are already checked stay checked.
     */
    private void associateCheckedExpertsWithSearchedExperts(List<PatientSelectBean> datas) {
        for (PatientSelectBean data : datas) {
            for (Map.Entry<String, KeyValue> stringKeyValueEntry : checkedPatientMap.entrySet()) {
                if (stringKeyValueEntry.getKey().equals(data.userId)) {
                    data.isSelected = true;
                }
            }
        }
    }

    /**
     * 按已记录病种下选中的患者，恢复列表中的选中状态
     */
    private void associateCheckedPatients(List<PatientSelectBean> datas) {
        // The first key is read on every pass; the caller checks that the map is not empty before
        // calling this.
        for (PatientSelectBean data : datas) {
            String topicIdNum = checkedTopicPatientMap.keySet().iterator().next();
            for (PatientSelectBean t : checkedTopicPatientMap.get(topicIdNum)) {
                if (t.userId.equals(data.userId)) {
                    data.isSelected = true;
                }
            }
        }
    }
}
