/*
 * Searches chat replies by keyword in one of two modes chosen by the "flag" extra. Mode 0 searches
 * one patient's conversation with the doctor, and any other value searches across all of the
 * doctor's patients. The search view calls beginSearch or searchTextClear, and the matching
 * service request's onSuccess either fills that mode's adapter and shows the list or shows a
 * no-results message built from the keyword. contentShow switches among three exclusive states:
 * hint, no data and list. setAdapter must run after flag is read, since it builds only the current
 * mode's adapter and leaves the other null.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.SingleReplySearchData;
import com.fenrivan.followup.entity.TeamReplySearchData;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.SpannableStringUtils;
import com.fenrivan.followup.widget.MessageSearchView;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;

public class ReplySearchListActivity extends LoginDoctorFilterActivity implements MessageSearchView.SearchViewListener {

    MessageSearchView widgetMessageSearch;
    ImageView ivSearchDefault;
    TextView tvSearchDefault;
    TextView tvSearchNoData;
    ImageView ivSearchNoData;
    RecyclerView ryData;

    private String doctId;//医生id
    private String userId;//患者id
    /**
     * Backing list handed to the one-to-one adapter; it is created only when flag is 0.
     */
    private List<SingleReplySearchData.ResultListBean> listBeans;
    private SingleReplySearchListAdapter singleReplySearchListAdapter;
    private TeamReplySearchListAdapter teamReplySearchListAdapter;
    private int flag;//0，1对1消息查询，1团队消息查询
    /**
     * Written only in one-to-one mode, and forwarded as the "key" extra when a one-to-one result
     * is opened.
     */
    private String key;//搜索的关键词

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_search_list);
        ButterKnife.bind(this);
        // Raises the soft keyboard as soon as the screen is created.
        KeyboardUtils.showSoftInput(this);
        doctId = getIntent().getStringExtra("doctorId");
        userId = getIntent().getStringExtra("userId");
        // A missing extra defaults to 0, which selects one-to-one mode.
        flag = getIntent().getIntExtra("flag", 0);
        widgetMessageSearch.setSearchViewListener(this);
        //contentShow 1，默认文字，2，无数据，3.正常显示列表
        contentShow(1);
        // Must follow reading flag, because setAdapter picks the adapter type from it.
        setAdapter();

        // Any change of scroll state, including the start of a drag, hides the keyboard.
        ryData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动列表时隐藏输入法
                KeyboardUtils.hideSoftInput(ReplySearchListActivity.this);
            }
        });
    }

    @Override
    public void searchTextClear() {
        // Clearing the search box returns to the hint state and empties the no-data text, so the
        // previous keyword message is not kept.
        contentShow(1);
        tvSearchNoData.setText("");
    }

    @Override
    public void beginSearch(String query) {
        KeyboardUtils.hideSoftInput(this);
        // In one-to-one mode the query is also kept in key for the item click. In team mode each
        // result carries its own keyword.
        if (flag == 0) {
            key = query;
            findUserReplyByKeyWord(query);
        } else {
            findAllReplyByKeyWord(query);
        }
    }

    /**
     * 文字显示：1默认，2无数据 3正常展示
     */
    private void contentShow(int id) {
        // All five views are hidden first, then the switch turns on only the views for the
        // requested state. An id other than 1 to 3 leaves everything hidden.
        ivSearchDefault.setVisibility(View.GONE);
        tvSearchDefault.setVisibility(View.GONE);
        ivSearchNoData.setVisibility(View.GONE);
        tvSearchNoData.setVisibility(View.GONE);
        ryData.setVisibility(View.GONE);
        switch (id) {
            case 1:
                ivSearchDefault.setVisibility(View.VISIBLE);
                tvSearchDefault.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivSearchNoData.setVisibility(View.VISIBLE);
                tvSearchNoData.setVisibility(View.VISIBLE);
                break;
            case 3:
                ryData.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void buildNoDataText(String key) {
        String keyStr;
        // Keywords longer than nine characters are cut to their first eight plus "..". A
        // ten-character query abcdefghij becomes “abcdefgh..”, while a nine-character one is shown
        // whole.
        if (key != null && key.length() > 9) {
            keyStr = "“" + key.substring(0, 8) + "..”";
        } else {
            keyStr = "“" + key + "”";
        }
        // Puts the quoted keyword between the fixed prefix and suffix texts; the colour is set
        // directly after the keyword segment is appended.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("没有找到")
                .append(keyStr)
                .setForegroundColor(Color.parseColor("#3573BB"))
                .append("相关对话记录").create();
        tvSearchNoData.setText(builder);
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ryData.setLayoutManager(manager);
        // Only the adapter matching flag is built and the other field stays null, so any code
        // touching an adapter must follow the same flag branch.
        if (flag == 0) {
            listBeans = new ArrayList<>();
            singleReplySearchListAdapter = new SingleReplySearchListAdapter(listBeans);
            //打开对话界面，并传入所点消息的id
            singleReplySearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    KeyboardUtils.hideSoftInput(ReplySearchListActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId", doctId);
                    bundle.putString("userId", userId);
                    // Both replyId and messageId carry the clicked result's id, and key carries
                    // the remembered query.
                    bundle.putString("replyId", singleReplySearchListAdapter.getData().get(position).getId());
                    bundle.putString("key", key);
                    bundle.putString("messageId", singleReplySearchListAdapter.getData().get(position).getId());
                    toNextActivity(ReplyListActivity.class, bundle);
                }
            });
            ryData.setAdapter(singleReplySearchListAdapter);
        } else {
            //打开单个患者的消息搜索界面
            teamReplySearchListAdapter = new TeamReplySearchListAdapter(new ArrayList<TeamReplySearchData.ResultListBean>());
            ryData.setAdapter(teamReplySearchListAdapter);
            teamReplySearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A team result opens a per-patient search screen instead of a conversation.
                    // It forwards the patient's id, name, photo and gender code and the result's
                    // own keyword.
                    TeamReplySearchData.ResultListBean resultListBean = teamReplySearchListAdapter.getData().get(position);
                    KeyboardUtils.hideSoftInput(ReplySearchListActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId", doctId);
                    bundle.putString("userId", resultListBean.getUser_id());
                    bundle.putString("key", resultListBean.getKeyWord());
                    bundle.putString("userName", resultListBean.getName());
                    bundle.putString("userPhoto", resultListBean.getUserPhoto());
                    bundle.putString("gender", resultListBean.getGender_code());
                    toNextActivity(TeamToSingleReplySearchListActivity.class, bundle);
                }
            });
        }

    }

    /**
     * 查找单个患者的回复信息
     */
    private void findUserReplyByKeyWord(final String key) {
        // Queries by doctor, keyword and the patient taken from the launching intent.
        ZzkService.getInstance().findUserReplyByKeyWord(doctId, key, userId)
                .subscribe(new ProgressSubscriber<SingleReplySearchData>(this) {
                    @Override
                    public void onSuccess(SingleReplySearchData response) {
                        // A null response and an empty result list both lead to the no-data state,
                        // with the keyword echoed back.
                        if (response != null && response.getResultList().size() > 0) {
                            contentShow(3);
                            // Names, photo URLs of both sides and the keyword are set on the
                            // adapter before the list is replaced, so new rows are bound with
                            // them.
                            singleReplySearchListAdapter.setUrlAndName(response.getUserName(), response.getUserPhotoUrl(), response.getDoctorName(), response.getDoctorPhotoUrl(), key);
                            singleReplySearchListAdapter.setNewData(response.getResultList());
                        } else {
                            contentShow(2);
                            buildNoDataText(key);
                        }
                    }
                });
    }

    /**
     * 查找医生所有患者的回复信息
     */
    private void findAllReplyByKeyWord(final String key) {
        // The team query uses only the doctor and the keyword, with no patient filter.
        ZzkService.getInstance().findAllReplyByKeyWord(doctId, key)
                .subscribe(new ProgressSubscriber<TeamReplySearchData>(this) {
                    @Override
                    public void onSuccess(TeamReplySearchData response) {
                        if (response != null && response.getResultList().size() > 0) {
                            contentShow(3);
                            // Team results carry only the doctor's name and photo; patient details
                            // come from each result item.
                            teamReplySearchListAdapter.setUrlAndName(response.getDoctorName(), response.getDoctorPhoto());
                            teamReplySearchListAdapter.setNewData(response.getResultList());
                        } else {
                            contentShow(2);
                            buildNoDataText(key);
                        }
                    }
                });
    }
}
