/*
 * Shows a paged, swipeable list of dossier users, filtered by a selected topic and a search text,
 * with a row of topic tabs above it. intiData loads one page of 10 on a worker thread from the
 * current page, topic and search text, then appends the results on the UI thread. Search, tab
 * clicks and load-more all drive that method, each first resetting or bumping mPage. The tabs come
 * from the server reply, after a local entry with an empty id placed at index 0. Tapping a row
 * opens its healing list; swiping it away asks to delete the dossier on the server.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class TopicAndUserListActivity extends BaseActivity {
    /**
     * Static, so it is shared by all instances; it is set in onCreate before reloadSlide uses it
     * for the swipe offset.
     */
    public static int deviceWidth;
    public SwipeListView lv_data;
    public TopicUserListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is only changed on the UI thread, and each change is
     * followed, directly or by a reload, by notifyDataSetChanged.
     */
    public List<DossierUser> mListData = new ArrayList<DossierUser>();
    public ImageView iv_search;
    /**
     * Page number sent to the server, starting at 1; reset to 1 whenever the list is cleared and
     * incremented for load-more.
     */
    public int mPage = 1;
    public CsmTopic csmTopic;
    public EditText et_searchtext;
    public List<TextView> tvlist = new ArrayList<TextView>();
    public LinearLayout hv_topic;
    public TextView tv_button_add;
    /**
     * Index 0 is the local entry added in onCreate; server topics are appended after it.
     */
    public List<Topics> topicList = new ArrayList<Topics>();
    /**
     * Index into topicList of the selected tab. The id at this index filters the query; at 0 that
     * id is the empty string.
     */
    public int currentTopic = 0;
    public String searchText = "";
    private MyApplication mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.topicanduserlist);
        setTitle("病历列表");
        csmTopic = (CsmTopic) getIntent().getSerializableExtra("csmTopic");
        mApp = (MyApplication) this.getApplication();
        //获取设备宽度，为后面swip需要
        deviceWidth = getDeviceWidth();
        //初始化所有控件
        lv_data = (SwipeListView) this.findViewById(R.id.lv_data_swip);
        //实例化适配器，并放入数据集
        mAdapter = new TopicUserListAdapter(TopicAndUserListActivity.this, R.layout.item_csm_popic, mListData, lv_data);
        hv_topic = (LinearLayout) this.findViewById(R.id.hv_topic);
        tv_button_add = (TextView) this.findViewById(R.id.tv_button_add);
        lv_data.setAdapter(mAdapter);
        lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
        et_searchtext = (EditText) this.findViewById(R.id.et_searchtext);
        iv_search = (ImageView) this.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search starts over from page 1, and the list is cleared first so the new results
                // are not appended to the old ones.
                mPage = 1;
                mListData.clear();
                intiData();
            }
        });


        //是否可以加载更多
        lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                mPage++;
                // The reply is appended, and onLoadMoreComplete receives the server total and the
                // new list size.
                intiData();
            }
        });

        tv_button_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TopicAndUserListActivity.this,
                        PatientInfoActivity.class);
                // Passes the selected topic's id under the key patientId; with index 0 selected,
                // this is the empty string.
                intent.putExtra("patientId", topicList.get(currentTopic).id);
                startActivity(intent);

            }
        });

        reloadSlide();

        // Added before the first load so topicList.size() is 1 when the first reply arrives, which
        // is the condition intiData checks to append the server topics and build the tabs.
        Topics tpc = new Topics();
        tpc.id = "";
        tpc.topic_name = "全部";
        topicList.add(tpc);
        intiData();
    }

    private void intiData() {
        showProgress();

        new Thread() {
            DossierUserList4Json dul4J;

            @Override
            public void run() {
                // Read when the worker thread runs, so the query uses the text as it stands then,
                // trimmed; a null text becomes empty.
                searchText = et_searchtext.getText() == null ? "" : et_searchtext.getText().toString().trim();
                // Asks for page mPage with 10 rows, for the current doctor and team, the selected
                // topic id and the search text.
                dul4J = DossierService.getInstance().queryUserList(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId(), topicList.get(currentTopic).id, searchText, mPage, 10);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure nothing is appended, but the adapter is still refreshed and
                        // the progress dialog dismissed, so the screen is not left waiting.
                        if (dul4J.success) {
                            //请求成功
                            //添加新的信息
                            mListData.addAll(dul4J.data.pageModel.pageData);
                            //加载完
                            lv_data.onLoadMoreComplete(dul4J.data.pageModel.totals, mListData.size());
                            // Example: after the first reply brings 3 topics, the size becomes 4
                            // and later pages skip this. If the server sends no topics, the size
                            // stays 1 and the next success tries again.
                            if (topicList.size() == 1) {
                                topicList.addAll(dul4J.data.topics);
                                intiTopic();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        dismissProgress();
                    }
                });
            }
        }.start();

    }

    private void intiTopic() {
        Log.d("msg", "初始化专题栏目");
        hv_topic.removeAllViews();
        // Rebuilds every tab from scratch on each call, so only the tab at currentTopic is orange
        // at size 18 and the rest are black at size 14.
        for (int i = 0; i < topicList.size(); i++) {
            final TextView tv = (TextView) (getLayoutInflater().inflate(R.layout.item_text, null));
            tv.setText(topicList.get(i).topic_name);
            if (currentTopic == i) {
                tv.setTextColor(this.getResources().getColor(R.color.base_text_orange));
                tv.setTextSize(18);
            } else {
                tv.setTextColor(this.getResources().getColor(R.color.base_text_black));
                tv.setTextSize(14);
            }
            // Copied into a final local so each click handler keeps its own index rather than the
            // loop variable.
            final int num = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Selecting a tab redraws the tabs first, then clears the list and reloads
                    // from page 1 with the new topic id.
                    currentTopic = num;
                    intiTopic();
                    mListData.clear();
                    mPage = 1;
                    intiData();
                }
            });
            hv_topic.addView(tv);

        }
    }

    private void reloadSlide() {
        lv_data.setSwipeMode(3);
        lv_data.setSwipeActionLeft(0);
        //左菜单展开后的偏移量
        lv_data.setOffsetLeft(deviceWidth * 3 / 4);
        //设置展开动画时间
        lv_data.setAnimationTime(0);
        //长按不展开
        lv_data.setSwipeOpenOnLongPress(false);
    }

    private int getDeviceWidth() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        return width;
    }

    /**
     * The delete request runs only after the user confirms. The row is removed by object, not by
     * position, and only when the reply is non-null and successful; otherwise just a toast is
     * shown.
     */
    private void deltetDossier(final int position) {
        final DossierUser dossier = mListData.get(position);
        new AlertDialog.Builder(this).setTitle("删除消息").setMessage("删除该病历，请确认？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        DialogUtil.showProgress(TopicAndUserListActivity.this);
                        new Thread() {
                            BaseBeanMy oc = null;

                            @Override
                            public void run() {
                                // The dossier is taken when the dialog opens, so later changes
                                // to the list do not change which dossier is targeted.
                                oc = CsmTopicService.getInstance().delDossier(dossier.dossier_id);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissProgress();
                                        if (oc != null && oc.success) {
                                            mListData.remove(dossier);
                                            showToast("删除成功!");
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast("操作失败");
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }

        }).show();
    }

    /**
     * Routes swipe list events: a tap on a row's front view opens that dossier, and a dismiss
     * starts a delete.
     */
    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);

            Intent intent = new Intent(TopicAndUserListActivity.this, HealingListActivity.class);
            // Sends the row's dossier id, name, gender code and birth date, plus the whole topic
            // list. The cast to Serializable holds at runtime because topicList is created as an
            // ArrayList.
            intent.putExtra("dossierId", mListData.get(position).dossier_id);
            intent.putExtra("name", mListData.get(position).name);
            intent.putExtra("gender_code", mListData.get(position).gender_code);
            intent.putExtra("birth_date", mListData.get(position).birth_date);
            intent.putExtra("topicList", (Serializable) topicList);
            startActivity(intent);
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Each dismissed position gets its own confirmation dialog.
            for (int position : reverseSortedPositions) {
                deltetDossier(position);
            }
        }
    }

}
