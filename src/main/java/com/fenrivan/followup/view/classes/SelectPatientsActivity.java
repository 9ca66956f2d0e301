/*
 * Lets a doctor pick patients from one topic and create a group chat with them and the doctors
 * passed in through the "doctors" intent extra. On start, the topic list is fetched, and the first
 * topic's patients are loaded into an indexed RecyclerView; a popup lets the user switch topic,
 * which reloads patientList. Checking an item updates checkedPatientMap, keyed by userId, and
 * checkedTopicPatientMap, whose first key is read as the topic of the stored selection, so checks
 * come back when that topic is picked again. Search filters patientList by name into mDataTemps.
 * Confirming asks for a group name, sends the members, then opens the chat screen.
 */
package com.fenrivan.followup.view.classes;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.classes.CreateGroupNew;
import com.fenrivan.followup.entity.classes.PatientSelectBean;
import com.fenrivan.followup.entity.classes.Topic;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.StatusUtils;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.widget.CustomDialog;
import com.fenrivan.followup.widget.DividerItemDecoration;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.github.florent37.viewanimator.ViewAnimator;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 选择添加患者
 */

public class SelectPatientsActivity extends LoginDoctorFilterActivity {
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and are null before that
     * call and after unbind.
     */
    @BindView(R.id.rl_condition)
    RelativeLayout rlCondition;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_patient)
    RecyclerView mRvPatient;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.tv_checked_num)
    TextView tvCheckedNum;
    @BindView(R.id.fl_add_medical_record)
    FrameLayout flAddMedicalRecord;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    private LinearLayoutManager mManager;
    /**
     * Patients of the current topic; it is cleared and refilled in place on every reload, and then
     * handed again to the adapter, index bar and decoration.
     */
    private List<PatientSelectBean> patientList = new ArrayList<>();
    private SelectPatientAdapter mAdapter;
    private SuspensionDecoration mDecoration;

    /**
     * Read once when the activity is constructed; both ids go into every request made here.
     */
    private String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
    private String teamId = MyApplication.getInstance().getCurrentTeamId();
    private List<Topic> topicList = new ArrayList<>();
    private TopicAdapter topicAdapter;
    private PopupWindow searchPopupWindow;
    private int screenHeight;
    private int screenWidth;
    private DisplayMetrics dm;
    /**
     * 临时中转数据
     */
    private List<PatientSelectBean> mDataTemps = new ArrayList<>();
    /**
     * Maps userId to (userId, name) for currently checked patients, in insertion order; it is
     * cleared when another topic is picked and is used to re-mark items after a search.
     */
    private Map<String, KeyValue> checkedPatientMap;
    /**
     * Maps topicId to mapList; code reads only the first key in iteration order and treats it as
     * the topic whose selections are stored.
     */
    private Map<String, List<PatientSelectBean>> checkedTopicPatientMap;
    /**
     * One list reused as the value in checkedTopicPatientMap, so clearing or editing it changes
     * the map's value too.
     */
    private List<PatientSelectBean> mapList = new ArrayList<>();
    /**
     * Set in createGroup to the topicId of the last selected patient in list order; it keeps its
     * earlier value (null at first) if none is selected.
     */
    private String thisTopicId;
    /**
     * Replaced in onCreate by the "doctors" intent extra; these entries are put first in the
     * member list sent by createGroup.
     */
    private List<CreateGroupNew.Members> doctors = new ArrayList<>();
    /**
     * Built on first use and then reused, so a reopened dialog keeps the previously typed name.
     */
    private CustomDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_patient);
        ButterKnife.bind(this);
        setTitle("创建专班/群");

        //获得集合,里面有ID
        doctors = (List<CreateGroupNew.Members>) getIntent().getSerializableExtra("doctors");

        // Adapter and maps exist before getListTopics, whose response calls notifyDataSetChanged
        // on topicAdapter and may lead to checked-item callbacks.
        topicAdapter = new TopicAdapter(topicList);
        checkedPatientMap = new LinkedHashMap<>();
        checkedTopicPatientMap = new LinkedHashMap<>();
        getListTopics();

        //初始化RecyclerView
        mRvPatient.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new SelectPatientAdapter(this, patientList);
        // Each check toggle in the list is routed to onExpertCheckedChanged, which keeps the two
        // checked maps and the count label in step.
        mAdapter.setOnItemCheckedChangeListener(new Callback<PatientSelectBean>() {
            @Override
            public void onCallback(PatientSelectBean item) {
                onExpertCheckedChanged(item);
            }
        });
        mAdapter.setCheckMode();

        mRvPatient.setAdapter(mAdapter);
        // The sticky-header decoration reads its own data list, so every place that calls
        // mAdapter.setDatas also calls setmDatas with the same list.
        mRvPatient.addItemDecoration(mDecoration = new SuspensionDecoration(this, patientList));
        mRvPatient.addItemDecoration(new DividerItemDecoration(this, 1));
        // Wiring the index bar to the hint view and the layout manager lets a touched letter show
        // in the hint and scroll the list.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // Gaining focus hides the icon and hint and shrinks the search bar by 40dp; losing focus
        // restores them only if the text is empty, so typed text keeps the shrunk layout.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etSearch.setCompoundDrawables(null, null, null, null);
                    etSearch.setHint(null);
                    animateSearchButton(true);
                } else {
                    String search = etSearch.getText().toString().trim();
                    if (search.length() == 0) {
                        Drawable searchIcon = getResources().getDrawable(R.drawable.ic_search);
                        etSearch.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
                        animateSearchButton(false);
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_condition, R.id.tv_ok, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_condition:
                // Tapping the topic selector while the search box has focus only drops focus and
                // the keyboard; a second tap opens the popup.
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    KeyboardUtils.hideSoftInput(etSearch, this);
                    return;
                }
                // The popup is built lazily on the first tap and reused afterwards.
                if (searchPopupWindow == null) {
                    initSearchPopupWindow();
                }
                // The popup is placed 10dp from the left; its y offset is status bar + title +
                // search field − 5dp in pixels. For example, 72 + 144 + 120 − 15 (5dp at density
                // 3) gives y = 321.
                searchPopupWindow.showAtLocation(rlCondition, Gravity.TOP | Gravity.LEFT,
                        DensityUtils.dp2px(this, 10),
                        StatusUtils.getStatusBarHeight(this)
                                + rlTitle.getHeight()
                                + etSearch.getHeight()
                                - (int) getResources().getDimension(R.dimen.dp_5));
                // Fades in the shadow overlay and flips the arrow; the popup's dismiss listener
                // reverses both.
                animatedShadowView(true);
                ivArrow.animate().rotation(180);
                break;
            case R.id.tv_search:
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    KeyboardUtils.hideSoftInput(etSearch, this);
                }
                // An empty query restores the full list; otherwise name.contains keeps
                // case-sensitive substring matches, e.g. "Li" matches "Li Ming" but not "li".
                String search = etSearch.getText().toString().trim();
                if ("".equals(search)) {
                    // Re-marks items whose userId is in checkedPatientMap before the list is shown
                    // again.
                    associateCheckedExpertsWithSearchedExperts(patientList);
                    mIndexBar.setmSourceDatas(patientList)
                            .invalidate();
                    mAdapter.setDatas(patientList);
                    mAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(patientList);
                } else {
                    // Matches are the same objects as in patientList, so checking in the filtered
                    // view sets isSelected on the full list's items.
                    mDataTemps.clear();
                    for (int i = 0; i < patientList.size(); i++) {
                        if (patientList.get(i).name.contains(search)) {
                            mDataTemps.add(patientList.get(i));
                        }
                    }
                    associateCheckedExpertsWithSearchedExperts(mDataTemps);
                    mIndexBar.setmSourceDatas(mDataTemps)
                            .invalidate();
                    mAdapter.setDatas(mDataTemps);
                    mAdapter.notifyDataSetChanged();
                    mDecoration.setmDatas(mDataTemps);
                }
                break;
            case R.id.tv_ok:
                showSetGroupNameDialog();
                break;
        }
    }


    /**
     * Shows the name dialog; OK with a blank name shows a toast and leaves the dialog open,
     * otherwise it creates the group and closes.
     */
    private void showSetGroupNameDialog() {
        if (dialog != null) {
            dialog.show();
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_group, null);
        EditText etGroupName = (EditText) view.findViewById(R.id.et_group_name);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = etGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    showToast("请输入专班/群名称");
                    return;
                }
                createGroup(groupName);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog = new CustomDialog.Builder(mContext)
                .setContentView(view)
                .widthPercentage(0.75f)
                .create();
        dialog.show();
    }

    /**
     * Members are every passed-in doctor followed by each selected patient as (userId, "U"); the
     * request carries doctorId, teamId, name and thisTopicId.
     */
    private void createGroup(String groupName) {
        CreateGroupNew cgn = new CreateGroupNew();
        cgn.doctorId = doctorId;
        cgn.groupName = groupName;
        cgn.teamId = teamId;
        List<CreateGroupNew.Members> members = new ArrayList<>();
        members.addAll(doctors);
        // Walks patientList rather than the filtered list, so patients checked during a search
        // still count if they belong to the loaded topic.
        for (PatientSelectBean bean : patientList) {
            if (bean.isSelected) {//判断是否被选中
                members.add(new CreateGroupNew.Members(bean.userId, "U"));
                thisTopicId = bean.topicId;
            }
        }
        cgn.topicId = thisTopicId;
        cgn.members = members;
        JklApi.getIns().createGroupNew(cgn)
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String doctor_id) {
                        GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
                        expert.doctor_id = doctor_id;
                        expert.name = groupName;
                        Intent intent = new Intent(SelectPatientsActivity.this, ExpertChatActivity.class);
                        intent.putExtra("expert", expert);
                        intent.putExtra("groupCount", members.size() + 1 + "");
                        intent.putExtra("flag", "SelectPatientsActivity");
                        startActivity(intent);
                        finish();
                    }
                });
    }


    /**
     * Sizes the popup from the display: half the width and two-thirds of the height, e.g.
     * 1080×1920 gives 540×1280.
     */
    protected void initSearchPopupWindow() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_search_dossier, null, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Picking a topic sets the label, clears checkedPatientMap, resets the count to "0",
        // requests that topic's patients and closes the popup without waiting for the response.
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateSearchUI(topicAdapter.getData().get(position));
                checkedPatientMap.clear();
                tvCheckedNum.setText("0");
                //查询该Topic下的患者
                String topicId = topicAdapter.getData().get(position).id;
                JklApi.getIns().getUserInfoByTopicId(topicId, doctorId, teamId)
                        .subscribe(new ProgressSubscriber<List<PatientSelectBean>>(SelectPatientsActivity.this) {
                            @Override
                            public void onSuccess(List<PatientSelectBean> forList) {
                                patientList.clear();
                                patientList.addAll(forList);
                                mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                        .setNeedRealIndex(true)//设置需要真实的索引
                                        .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
                                mIndexBar.setmSourceDatas(patientList)//设置数据
                                        .invalidate();
                                mAdapter.setDatas(patientList);
                                mAdapter.notifyDataSetChanged();
                                mDecoration.setmDatas(patientList);
                                // If the picked topic is the stored checked topic, its saved
                                // patients are re-marked by userId and their count shown;
                                // otherwise the count stays at "0".
                                if ((checkedTopicPatientMap.size() > 0)) {
                                    String checkedTopicId = checkedTopicPatientMap.keySet().iterator().next();
                                    if (topicId.equals(checkedTopicId)) {
                                        associateCheckedPatients(patientList);
                                        mAdapter.setDatas(patientList);
                                        mAdapter.notifyDataSetChanged();
                                        String key = checkedTopicPatientMap.keySet().iterator().next();
                                        if (checkedTopicPatientMap.get(key).size() > 0) {
                                            tvCheckedNum.setText(checkedTopicPatientMap.get(key).size() + "");
                                        }
                                    }
                                }
                            }
                        });
                searchPopupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(topicAdapter);
        searchPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable; the last constructor argument makes the popup
        // focusable.
        searchPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        searchPopupWindow.setWidth(screenWidth / 2);
        searchPopupWindow.setHeight(screenHeight * 2 / 3);
        searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animatedShadowView(false);
                ivArrow.animate().rotation(0);
            }
        });
    }

    /**
     * 更新病历夹
     */
    private void updateSearchUI(Topic topic) {
        // Clearing the text does not re-filter; the list is replaced by the new topic's patients
        // when the request returns.
        tvCondition.setText(topic.topic_name);
        etSearch.setText("");
        etSearch.setHint("搜索姓名");
    }

    /**
     * Shows or hides the shadow overlay behind the popup, with a 200 ms alpha fade in the same
     * direction.
     */
    private void animatedShadowView(boolean showed) {
        AlphaAnimation animation;
        if (showed) {
            flAddMedicalRecord.setVisibility(View.VISIBLE);
            animation = new AlphaAnimation(0, 1);
            animation.setDuration(200);
        } else {
            flAddMedicalRecord.setVisibility(View.GONE);
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(200);
        }
        flAddMedicalRecord.startAnimation(animation);
    }

    /**
     * True while the search bar is shrunk, so repeated focus events do not shrink or widen it
     * twice.
     */
    private boolean isShowing;

    private void animateSearchButton(boolean showed) {
        // Animates the width by 40dp from the current width, e.g. 300px at density 3 goes to 180px
        // when shown and back to 300px when hidden.
        int start = llSearch.getWidth();
        int end;
        if (showed && !isShowing) {
            end = llSearch.getWidth() - DensityUtils.dp2px(etSearch.getContext(), 40);
            isShowing = true;
        } else if (!showed && isShowing) {
            end = llSearch.getWidth() + DensityUtils.dp2px(etSearch.getContext(), 40);
            isShowing = false;
        } else {
            return;
        }
        ViewAnimator.animate(llSearch)
                .duration(200)
                .width(start, end)
                .start();
    }

    /**
     * 获取用户分组
     */
    public void getListTopics() {
        // Replaces topicList with the response; an empty result stops here with no patient load,
        // otherwise the first topic is labelled and its patients requested.
        JklApi.getIns().getListTopics(doctorId, teamId)
                .subscribe(new ProgressSubscriber<List<Topic>>(this) {
                    @Override
                    public void onSuccess(List<Topic> maps) {
                        topicList.clear();
                        topicList.addAll(maps);
                        topicAdapter.notifyDataSetChanged();
                        if (maps.isEmpty()) {
                            return;
                        }
                        tvCondition.setText(maps.get(0).topic_name);
                        getUserInfoByTopicId(maps.get(0).id);
                    }
                });
    }

    /**
     * 获取患者用户信息
     */
    public void getUserInfoByTopicId(String topic_id) {
        // Same list refresh as the popup path but without restoring checked patients, used for the
        // first topic after startup.
        JklApi.getIns().getUserInfoByTopicId(topic_id, doctorId, teamId)
                .subscribe(new ProgressSubscriber<List<PatientSelectBean>>(this) {
                    @Override
                    public void onSuccess(List<PatientSelectBean> list) {
                        patientList.clear();
                        patientList.addAll(list);
                        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                                .setNeedRealIndex(true)
                                .setmLayoutManager(mManager);
                        mIndexBar.setmSourceDatas(patientList)
                                .invalidate();
                        mAdapter.setDatas(patientList);
                        mAdapter.notifyDataSetChanged();
                        mDecoration.setmDatas(patientList);
                    }
                });
    }

    /**
     * Example: checking A1 of topic A gives {A:[A1]}; checking A2 gives {A:[A1,A2]}; checking B1
     * clears mapList, giving {B:[B1]}. Unchecking removes that userId from checkedPatientMap and
     * mapList.
     */
    private void onExpertCheckedChanged(PatientSelectBean item) {
        if (item.isSelected) {
            checkedPatientMap.put(item.userId, new KeyValue(item.userId, item.name));
            if (checkedTopicPatientMap.size() == 0) {
                mapList.add(item);
                checkedTopicPatientMap.put(item.topicId, mapList);
            } else {
                String checkedTopicId = checkedTopicPatientMap.keySet().iterator().next();
                if (item.topicId.equals(checkedTopicId)) {
                    mapList.add(item);
                    checkedTopicPatientMap.put(item.topicId, mapList);
                } else {
                    mapList.clear();
                    mapList.add(item);
                    checkedTopicPatientMap.clear();
                    checkedTopicPatientMap.put(item.topicId, mapList);
                }
            }
        } else {
            checkedPatientMap.remove(item.userId);
            for (int i = 0; i < mapList.size(); i++) {
                if (mapList.get(i).userId.equals(item.userId)) {
                    // After a removal the next element moves to index i, so i-- makes the loop
                    // examine it too.
                    mapList.remove(i);
                    i--;
                }
            }
            checkedTopicPatientMap.put(item.topicId, mapList);
        }
        updateCheckedView();
    }

    /**
     * Counts isSelected over the whole patientList, not the maps or the filtered list, so the
     * label shows every checked patient of the topic even during a search.
     */
    private void updateCheckedView() {
        int num = 0;
        for (PatientSelectBean forList : patientList) {
            if (forList.isSelected) {
                num++;
            }
        }
        tvCheckedNum.setText("" + num);
    }

    /**
     * 搜索保持选中状态
     */
    private void associateCheckedExpertsWithSearchedExperts(List<PatientSelectBean> list) {
        // Only sets isSelected to true and never clears it; a patient absent from
        // checkedPatientMap keeps its current state.
        for (PatientSelectBean forList : list) {
            for (Map.Entry<String, KeyValue> entry : checkedPatientMap.entrySet()) {
                if (entry.getKey().equals(forList.userId)) {
                    forList.isSelected = true;
                }
            }
        }
    }

    /**
     * 和分组联动
     */
    private void associateCheckedPatients(List<PatientSelectBean> list) {
        // Reads the first key of checkedTopicPatientMap, the same key on each pass, and marks list
        // items whose userId matches a stored patient.
        for (PatientSelectBean forList : list) {
            String key = checkedTopicPatientMap.keySet().iterator().next();

            for (PatientSelectBean forMap : checkedTopicPatientMap.get(key)) {
                if (forMap.userId.equals(forList.userId)) {
                    forList.isSelected = true;
                }
            }
        }
    }
}
