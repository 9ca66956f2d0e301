/*
 * Shows the results of a keyword search over one user's replies for a doctor. The doctor id, user
 * id, starting keyword, user name, photo URL and gender all arrive as intent extras. On creation
 * it binds the views, loads the user's photo with a gender-based placeholder, registers itself as
 * the search view's listener and runs the first search at once. Every search hides the keyboard,
 * stores the keyword in key and queries ZzkService. The response switches the screen between its
 * default, no-data and result states through contentShow and fills the adapter. Tapping a result
 * opens ReplyListActivity with the ids and the current keyword.
 */
package com.fenrivan.followup.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.SingleReplySearchData;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.SpannableStringUtils;
import com.fenrivan.followup.widget.MessageSearchView;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;

public class TeamToSingleReplySearchListActivity extends LoginDoctorFilterActivity implements
        MessageSearchView.SearchViewListener{
    @BindView(R.id.widget_message_search)
    MessageSearchView widgetMessageSearch;
    @BindView(R.id.iv_search_default)
    ImageView ivSearchDefault;
    @BindView(R.id.tv_search_default)
    TextView tvSearchDefault;
    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.iv_search_no_data)
    ImageView ivSearchNoData;
    @BindView(R.id.ry_data)
    RecyclerView ryData;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.user_photo)
    ImageView ivUserPhoto;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.ll_user)
    ConstraintLayout llUser;
    @BindView(R.id.iv_divider)
    ImageView ivDivider;

    /**
     * Empty backing list given to the adapter in setAdapter; later results go in through
     * setNewData instead.
     */
    private List<SingleReplySearchData.ResultListBean> listBeans;

    /**
     * The fields below are filled from intent extras in init, and any of them is null if its extra
     * is missing.
     */
    private String doctId;
    private String userId;
    /**
     * Holds the keyword of the latest search; beginSearch overwrites it, and item clicks forward
     * it.
     */
    private String key;
    private String userName;
    private String userPhoto;
    private String gender;

    private SingleReplySearchListAdapter singleReplySearchListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_to_single_reply_search_list);
        // Binding must come before init, because init touches the bound views at once.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        doctId = getIntent().getStringExtra("doctorId");
        userId = getIntent().getStringExtra("userId");
        key = getIntent().getStringExtra("key");
        userName =  getIntent().getStringExtra("userName");
        userPhoto =  getIntent().getStringExtra("userPhoto");
        gender =  getIntent().getStringExtra("gender");
        // Gender "1" picks the men drawable and "2" the women drawable; null or any other value
        // keeps the unknown drawable.
        int defaultImageRes = R.drawable.iv_gender_unknown;
        if(gender!=null&&gender.equals("1")){
            defaultImageRes = R.drawable.iv_gender_men;
        }else if(gender!=null&&gender.equals("2")){
            defaultImageRes = R.drawable.iv_gender_women;
        }
        // The same gender drawable is passed in all three drawable slots of the loader.
        DownloadUtil.loadImage(ivUserPhoto,userPhoto,defaultImageRes,defaultImageRes,defaultImageRes);
        widgetMessageSearch.setSearchViewListener(this);
        // Starts in the default state until the first response switches it.
        contentShow(1);
        // The adapter must exist before beginSearch, since onSuccess calls methods on
        // singleReplySearchListAdapter.
        setAdapter();
        widgetMessageSearch.setSingleToTeamSearch(userName, key);
        // Goes through beginSearch rather than the query method so the keyboard is hidden and key
        // is set, as for a typed search.
        beginSearch(key);
        ryData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the soft keyboard.
                KeyboardUtils.hideSoftInput(TeamToSingleReplySearchListActivity.this);
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void searchTextClear() {
        contentShow(1);
        tvSearchNoData.setText("");
    }

    @Override
    public void beginSearch(String content) {
        // Storing content in key before the query means a later item click forwards this keyword.
        KeyboardUtils.hideSoftInput(TeamToSingleReplySearchListActivity.this);
        key = content;
        findUserReplyByKeyWord(key);
    }

    /**
     * Hides all seven views first, then shows one group: 1 shows the default prompt, 2 shows the
     * no-data views, 3 shows the user header, the list and the divider. Any other index leaves
     * everything hidden.
     */
    private void contentShow(int index){
        ivSearchDefault.setVisibility(View.GONE);
        tvSearchDefault.setVisibility(View.GONE);
        ivSearchNoData.setVisibility(View.GONE);
        tvSearchNoData.setVisibility(View.GONE);
        ryData.setVisibility(View.GONE);
        llUser.setVisibility(View.GONE);
        ivDivider.setVisibility(View.GONE);
        switch (index){
            case 1:
                ivSearchDefault.setVisibility(View.VISIBLE);
                tvSearchDefault.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivSearchNoData.setVisibility(View.VISIBLE);
                tvSearchNoData.setVisibility(View.VISIBLE);
                break;
            case 3:
                llUser.setVisibility(View.VISIBLE);
                ryData.setVisibility(View.VISIBLE);
                ivDivider.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Keys longer than 9 characters are cut: "abcdefghij" (10 characters) shows as “abcdefgh..”,
     * while a 9-character key shows whole. A null key is turned into the text null by string
     * concatenation.
     */
    private void buildNoDataText(String key){
        String show = "“"+key+"”";
        if(key!=null&&key.length()>9){
            show = "“"+key.substring(0,8)+"..”";
        }
        // The quoted keyword is appended between two fixed pieces of text, and the colour is set
        // right after it is appended.
        SpannableStringBuilder styledText = SpannableStringUtils.getBuilder("没有找到")
                .append(show).setForegroundColor(Color.parseColor("#3573BB"))
                .append("相关对话记录")
                .create();
        tvSearchNoData.setText(styledText);
    }
    @SuppressLint("CheckResult")
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vertical list of result rows.
        manager.setOrientation(RecyclerView.VERTICAL);
        ryData.setLayoutManager(manager);
        //设置adapter
        listBeans = new ArrayList<>();
        singleReplySearchListAdapter = new SingleReplySearchListAdapter(listBeans);
        singleReplySearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the latest result list.
                KeyboardUtils.hideSoftInput(TeamToSingleReplySearchListActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("doctorId",doctId);
                bundle.putString("userId",userId);
                bundle.putString("replyId",singleReplySearchListAdapter.getData().get(position).getId());
                bundle.putString("key",key);
                // messageId gets the same row id as replyId.
                bundle.putString("messageId",singleReplySearchListAdapter.getData().get(position).getId());
                toNextActivity(ReplyListActivity.class,bundle);
            }
        });
        ryData.setAdapter(singleReplySearchListAdapter);
    }
    /**
     * keyword is final and is captured by the callback, so the no-data text and the adapter use
     * the keyword that was searched, not a key changed by a later search.
     */
    private void findUserReplyByKeyWord(final String keyword){
        ZzkService.getInstance().findUserReplyByKeyWord(doctId,keyword,userId)
                .subscribe(new ProgressSubscriber<SingleReplySearchData>(this){
                    @Override
                    public void onSuccess(SingleReplySearchData singleReplySearchData) {
                        // A null response or an empty result list selects the no-data state.
                        if (singleReplySearchData == null
                                ||singleReplySearchData.getResultList().size()<=0) {
                            contentShow(2);
                            buildNoDataText(keyword);
                        } else {
                            contentShow(3);
                            // The header text is the user name followed by a fixed suffix.
                            tvUserName.setText(userName+"的留言");
                            // The adapter gets the names, photo URLs and keyword before setNewData
                            // replaces its rows.
                            singleReplySearchListAdapter.setUrlAndName(userName,singleReplySearchData.getUserPhotoUrl()
                                    , getCurrDoctorICare().name,singleReplySearchData.getDoctorPhotoUrl(),keyword);
                            singleReplySearchListAdapter.setNewData(singleReplySearchData.getResultList());
                        }
                    }
                });
    }
}
