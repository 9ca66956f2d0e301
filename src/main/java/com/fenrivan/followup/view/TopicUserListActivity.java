/*
 * Lists the patients' dossiers under one topic in a swipe list. Tapping a row opens
 * HealingListActivity for that patient, and swiping a row away asks to delete the dossier. The
 * topic arrives as a serialized CsmTopic under "csmTopic". onCreate sets up swiping and seeds
 * topicList with an entry whose id is empty, then loads the first page of 10 patients. A load
 * appends patients and topics to the shared lists and reports the counts to the list view.
 * Deletion asks for confirmation, calls the service on a worker thread and removes the dossier
 * object on success.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.Topics;
import com.fenrivan.followup.entity.dossier.CsmTopic;
import com.fenrivan.followup.entity.dossier.DossierUser;
import com.fenrivan.followup.entity.dossier.DossierUserList4Json;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.DialogUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某专题下可以随访的用户列表
 */
public class TopicUserListActivity extends BaseActivity {
    private MyApplication mApp;
    public CsmTopic csmTopic;
    public SwipeListView lv_data;
    /**
     * Static, so each onCreate overwrites it and all instances share it; reloadSlide uses it for
     * the swipe offset.
     */
    public static int deviceWidth;
    /**
     * The page number sent with each query, starting at 1.
     */
    public int mPage = 1;
    public TopicUserListAdapter mAdapter;
    public List<DossierUser> mListData = new ArrayList<DossierUser>();
    /**
     * The first entry is the one added in onCreate, and topics from the server are appended after
     * it; the whole list is passed on to HealingListActivity.
     */
    public List<Topics> topicList = new ArrayList<Topics>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicuserlist);
        setTitle("病历列表");
        csmTopic = (CsmTopic) getIntent().getSerializableExtra("csmTopic");
        mApp = (MyApplication) getApplication();
        deviceWidth = getDeviceWidth();

        lv_data = (SwipeListView) findViewById(R.id.lv_data_swip);
        // The adapter gets this same mListData object, so appending to the list and notifying
        // updates the rows.
        mAdapter = new TopicUserListAdapter(this, R.layout.item_csm_popic, mListData, lv_data);
        lv_data.setAdapter(mAdapter);
        lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
        // deviceWidth is set just above, which the offset calculation inside needs.
        reloadSlide();
        // Added before intiData starts, so this entry stays ahead of the topics loaded from the
        // server.
        Topics tps = new Topics();
        tps.id = "";
        tps.topic_name = "全部";
        topicList.add(tps);
        intiData();
    }

    private void intiData() {
        showProgress();
        new Thread() {
            public void run() {
                // Runs on a plain thread and asks for page mPage with 10 rows, keyed by doctor,
                // team and the topic id from the intent.
                final DossierUserList4Json dossierUser = DossierService.getInstance().queryUserList(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId(),
                        csmTopic.id, "", mPage, 10);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (dossierUser.success) {
                            // Appends rather than replaces, so rows from earlier loads are kept.
                            mListData.addAll(dossierUser.data.pageModel.pageData);
                            topicList.addAll(dossierUser.data.topics);
                            // Reports the server's total and the number loaded so far to the swipe
                            // list.
                            lv_data.onLoadMoreComplete(dossierUser.data.pageModel.totals, mListData.size());// 加载更多完成
                        }
                        // The notify and dismissProgress run on failure too, so the progress
                        // dialog always closes.
                        mAdapter.notifyDataSetChanged();// 刷新视图
                        dismissProgress();
                    }
                });
            }

            ;
        }.start();
    }

    private void reloadSlide() {
        lv_data.setSwipeMode(3);
        lv_data.setSwipeActionLeft(0);
        // Integer maths multiplies first: a 1080-pixel screen gives 1080 * 3 / 4 = 810.
        lv_data.setOffsetLeft(deviceWidth * 3 / 4);// 设置划开的距离
        lv_data.setAnimationTime(0);// 设置动画时间
        lv_data.setSwipeOpenOnLongPress(false);// 设置是否可以长按滑动
    }

    private int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 删除专题病历
     *
     * @param position
     */
    private void deltetDossier(final int position) {
        final DossierUser dossier = mListData.get(position);
        new AlertDialog.Builder(this).setTitle("删除消息").setMessage("删除该病历，请确认？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtil.showProgress(TopicUserListActivity.this);
                        new Thread() {
                            BaseBeanMy delResult = null;

                            public void run() {
                                // The dossier is taken when the dialog opens, so later changes
                                // to the list do not change which dossier is targeted.
                                delResult = CsmTopicService.getInstance().delDossier(dossier.dossier_id);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DialogUtil.dismissProgress();
                                        // A null response and a failed response both lead to the
                                        // same failure toast.
                                        if (delResult != null && delResult.success) {
                                            // Removes the captured object rather than an index,
                                            // then notifies so the row disappears.
                                            mListData.remove(dossier);// 移除患者
                                            showToast("删除成功!");
                                            mAdapter.notifyDataSetChanged();

                                        } else {
                                            showToast("操作失败");
                                        }
                                    }
                                });
                            }

                            ;
                        }.start();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            // 进入患者的处理流程列表页面
            Intent healingListIntent = new Intent(TopicUserListActivity.this, HealingListActivity.class);
            // Each value is read from mListData at the tapped position, and the keys must match
            // what HealingListActivity reads.
            healingListIntent.putExtra("dossierId", mListData.get(position).dossier_id);
            healingListIntent.putExtra("name", mListData.get(position).name);
            healingListIntent.putExtra("gender_code", mListData.get(position).gender_code);
            healingListIntent.putExtra("birth_date", mListData.get(position).birth_date);
            // The cast is needed because putExtra takes a Serializable; the field holds an
            // ArrayList.
            healingListIntent.putExtra("topicList", (Serializable) topicList);
            startActivity(healingListIntent);
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Each dismissed position opens its own confirmation dialog, so a multi-row swipe asks
            // once per row.
            for (int position : reverseSortedPositions) {
                // 删除专题病历
                deltetDossier(position);
            }
        }

    }
}
