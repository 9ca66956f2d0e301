/*
 * Shows the current team's doctors in a header list and the doctor's expert friends as expandable
 * groups below it, and lets the user open, delete, search and add experts. The list comes from
 * JklApi.getExperts, which runs when the fragment becomes visible with a view, on resume while
 * visible, when RxBus posts the Integer 1, on pull-to-refresh and after a delete. searchExperts
 * fills the same views with search results. Each response passes through initAdapterData, which
 * fills the header adapter and rebuilds the grouped list. onAttach must run before onCreateView
 * because initData and every request use mContext, and onDestroyView undoes the RxBus subscription
 * and view binding made during onCreateView.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.expert.ExpertExpandableAdapter;
import com.fenrivan.followup.view.expert.ExpertInfoActivity;
import com.fenrivan.followup.view.expert.ExpertListActivity;
import com.fenrivan.followup.widget.CustomDialog;
import com.fenrivan.followup.widget.SearchView;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class ExpertFragment extends Fragment {

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rv_expert)
    RecyclerView recyclerView;
    @BindView(R.id.srl_expert)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.search_view)
    SearchView searchView;

    private Subscription subscription;
    private Unbinder unbinder;

    private Activity mContext;

    private ExpertExpandableAdapter mAdapter;

    private RecyclerView headerView;
    private BaseQuickAdapter mHeaderAdapter;

    private String doctorId;

    /**
     * Tracks the last value passed to setUserVisibleHint, so onResume reloads only while this
     * fragment is the visible page.
     */
    private boolean isVisible = false;

    /**
     * Holds the last grouped list shown; the menu's assistance entry hands it to DataCache.
     */
    private ArrayList<MultiItemEntity> expertList;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
        // With panning, the window keeps its size when the soft keyboard opens, instead of
        // resizing the layout.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // The hint can arrive before onCreateView. With no view yet, the load waits for
            // onResume, which sees the isVisible value set here.
            if (getView() != null) {
                loadExpertList();
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            loadExpertList();
        }
    }

    /**
     * Needs the ButterKnife bindings made just before it in onCreateView, because it sets
     * listeners on the bound views. doctorId is read once here and used by loadExpertList and
     * searchExperts, while deleteExpert reads the current doctor again.
     */
    private void initData() {
        //获取当前团队医生
        doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;

        //订阅刷新数据事件
        subscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer message) {
                // Only the value 1 triggers a reload; other integers posted on the bus are ignored
                // here.
                if (message == 1) {
                    loadExpertList();
                }
            }
        });

        //展示弹窗
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created with no data; rows arrive later through initAdapterData.
        mAdapter = new ExpertExpandableAdapter(null);

        //点击进入详情页面
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDoctorAndExpert.Friend.Expert expert = getExpertFromPosition(position);
                ExpertInfoActivity.start(mContext, expert);
            }
        });

        //长按删除
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        recyclerView.setAdapter(mAdapter);

        //键盘收起时清除搜索框焦点
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height <= 0) {
                    searchView.clearEtFocus();
                }
            }
        });

        searchView.setOnTvSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchExperts(searchView.getKeyword());
            }
        });

        setSwipeRefreshLayout();

    }

    /**
     * The expert is read before the dialog opens, so the confirm handler deletes that same object.
     * Cancel only closes the dialog.
     */
    private void showDeleteDialog(int position) {
        final GroupDoctorAndExpert.Friend.Expert expert = getExpertFromPosition(position);
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否将" + expert.name + "从医生中删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteExpert(expert);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Takes the position reported by the click listeners. The cast holds only when that row is an
     * expert, not a group heading.
     */
    private GroupDoctorAndExpert.Friend.Expert getExpertFromPosition(int position) {
        return (GroupDoctorAndExpert.Friend.Expert) mAdapter.getData().get(position);
    }

    private void deleteExpert(final GroupDoctorAndExpert.Friend.Expert expert) {
        // Uses the doctor id from MyApplication at call time rather than the cached doctorId, and
        // passes "0" as the third argument. Only a successful result shows a toast and reloads the
        // list; otherwise nothing is shown here.
        JklApi.getIns().addOrDeleteFriend(MyApplication.getInstance().getCurrDoctorICare().doctor_id, expert.doctor_id, "0")
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            ToastUtils.showToast(mContext, "已删除" + expert.name,0);
                            loadExpertList();
                        }
                    }
                });
    }

    //搜索专家
    private void searchExperts(String keyword) {
        // Sends the same parameters as loadExpertList, plus keyWord and a flag of "0". The results
        // replace the header and grouped list just as a full load does.
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("keyWord", keyword);
        map.put("flag", "0");
        map.put("teamId",MyApplication.getInstance().getCurrentTeamId());
        JklApi.getIns().searchExpert(map).subscribe(new ProgressSubscriber<GroupDoctorAndExpert>(mContext) {
            @Override
            public void onSuccess(GroupDoctorAndExpert groupDoctorAndExpert) {
                initAdapterData(groupDoctorAndExpert);
            }
        });
    }

    /**
     * Built on the first showMenuDialog call and reused afterwards, so it is already assigned when
     * the menu's click handlers run.
     */
    private CustomDialog dialog;

    //显示会诊或添加弹窗
    private void showMenuDialog() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_expert_menu, null);
        view.findViewById(R.id.tv_require_assistance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current grouped list is handed over through DataCache before the activity
                // starts. ExpertListActivity.start gets false here and true for the add entry.
                DataCache.getInstance().setExpertList(expertList);
                ExpertListActivity.start(mContext, false);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_add_expert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertListActivity.start(mContext, true);
                dialog.dismiss();
            }
        });

        // Anchored at the top end with 10 and 38 passed to xdp and ydp, using a style without
        // dimming.
        dialog = new CustomDialog.Builder(mContext).setContentView(view)
                .style(R.style.dialogNoDim)
                .gravity(Gravity.TOP | Gravity.END)
                .xdp(10)
                .ydp(38).create();
        dialog.show();
    }

    //获取专家列表
    private void loadExpertList() {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("teamId",MyApplication.getInstance().getCurrentTeamId());
        JklApi.getIns().getExperts(map).subscribe(new ProgressSubscriber<GroupDoctorAndExpert>(mContext) {
            @Override
            public void onSuccess(GroupDoctorAndExpert groupDoctorAndExpert) {
                initAdapterData(groupDoctorAndExpert);
                // Stops the pull-to-refresh indicator started in onRefresh; it is cleared only on
                // success.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initAdapterData(GroupDoctorAndExpert groupDoctorAndExpert) {
        // The header RecyclerView is built and attached once. getHeaderViewNew creates
        // mHeaderAdapter, so it must run before setNewData on the first call; later calls only
        // swap the doctor list.
        if (headerView == null) {
            headerView = getHeaderViewNew();
            mHeaderAdapter.setNewData(groupDoctorAndExpert.docList);
            mAdapter.addHeaderView(headerView);
        } else {
            mHeaderAdapter.setNewData(groupDoctorAndExpert.docList);
        }
        expertList = generateData(groupDoctorAndExpert.friendList);
        mAdapter.setNewData(expertList);
        // Calls expand once per group at position i + 1, one past the header; with three groups it
        // expands positions 1, 2 and 3.
        for (int i = 0; i < expertList.size(); i++) {
            mAdapter.expand(i + 1);
        }
    }

    private RecyclerView getHeaderViewNew() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHeaderAdapter = new BaseQuickAdapter<GroupDoctorAndExpert.Doctor, BaseViewHolder>(R.layout.item_expert_doctor) {
            @Override
            protected void convert(BaseViewHolder helper, GroupDoctorAndExpert.Doctor item) {
                // The model icon shows only when triage_online is present and not "1"; null or "1"
                // hides it. Both branches set visibility because rows are recycled.
                if(item.triage_online!=null&&!item.triage_online.equals("1")){
                    helper.getView(R.id.iv_model).setVisibility(View.VISIBLE);
                }
                else{
                    helper.getView(R.id.iv_model).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_doctor_name, item.name);
                helper.setText(R.id.tv_hospital_name, item.hos_name);
                helper.setText(R.id.tv_doctor_title, item.title_name);
                helper.setText(R.id.tv_doctor_department, item.daily_name);
                String text = item.good_disease;
                helper.setText(R.id.tv_good_at, text);
                ImageView ivAvatar = helper.getView(R.id.iv_doctor_avatar);
                DownloadUtil.loadImage(ivAvatar, item.doctor_head_url, R.drawable.ic_expert_avatar_rectangle, R.drawable.ic_expert_avatar_rectangle, R.drawable.ic_expert_avatar_rectangle);
            }
        };
        // Header rows hold Doctor objects, so a tap converts the doctor with buildExpert and opens
        // the same detail screen used for experts.
        mHeaderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDoctorAndExpert.Doctor doctor = (GroupDoctorAndExpert.Doctor) adapter.getData().get(position);
                GroupDoctorAndExpert.Friend.Expert expert = buildExpert(doctor);
                ExpertInfoActivity.start(mContext, expert);

            }
        });
        recyclerView.setAdapter(mHeaderAdapter);
        return recyclerView;
    }

    /**
     * Copies the eight fields the two types share; other Expert fields keep their defaults.
     */
    private GroupDoctorAndExpert.Friend.Expert buildExpert(GroupDoctorAndExpert.Doctor doctor) {
        GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
        expert.daily_name = doctor.daily_name;
        expert.name = doctor.name;
        expert.simple_desc = doctor.simple_desc;
        expert.doctor_id = doctor.doctor_id;
        expert.hos_name = doctor.hos_name;
        expert.title_name = doctor.title_name;
        expert.good_disease = doctor.good_disease;
        expert.doctor_head_url = doctor.doctor_head_url;
        return expert;
    }

    /**
     * Attaches each group's experts as sub-items and returns only the groups; experts become rows
     * when their group is expanded. Example: two groups with 3 and 2 experts give a list of 2
     * entries carrying 5 sub-items in all.
     */
    private ArrayList<MultiItemEntity> generateData(List<GroupDoctorAndExpert.Friend> groups) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        int lv0Count = groups.size();

        for (int i = 0; i < lv0Count; i++) {
            List<GroupDoctorAndExpert.Friend.Expert> lv1 = groups.get(i).expertList;
            int lv1Count = lv1.size();

            for (int j = 0; j < lv1Count; j++) {
                GroupDoctorAndExpert.Friend.Expert lv1Object = lv1.get(j);
                groups.get(i).addSubItem(lv1Object);
            }
            res.add(groups.get(i));
        }
        return res;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the RxBus subscription from initData, so bus events no longer reach this
        // fragment once its views are gone, then releases the ButterKnife bindings.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }

    //下拉刷新
    private void setSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadExpertList turns the indicator off when the response succeeds.
                swipeRefreshLayout.setRefreshing(true);
                loadExpertList();
            }
        });
    }
}
