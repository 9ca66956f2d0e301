/*
 * Shows a bottom-sheet dialog that lists chat patients, with an index bar and floating section
 * headers, for picking a member to mention. bindView wires the RecyclerView, the adapters (the
 * member adapter wrapped in a header adapter), the decorations and the index bar. initDatas turns
 * the ChatPatient list into AtMemberBean rows in a task delayed by 200 ms. Because that task runs
 * after bindView returns, the adapter and decoration start with no data and get the built list
 * later in one refresh. onStart makes the window full width and, unless a height is given, four
 * fifths of the screen height.
 */
package com.fenrivan.followup.view.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.classes.AtMemberBean;
import com.fenrivan.followup.entity.classes.ChatPatient;
import com.fenrivan.followup.util.HeaderRecyclerAndFooterWrapperAdapter;
import com.fenrivan.followup.util.ScreenUtil;
import com.fenrivan.followup.util.ViewHolder;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.widget.DividerItemDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class AtMemberDialog extends BaseBottomDialog {

    private ExpertChatActivity activity;
    private List<ChatPatient> mListData;
    private RecyclerView mRvPatient;
    public HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private List<AtMemberBean> mDatas;
    private AtMemberAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private EditText mTextView;
    private String doctorFlag;

    public AtMemberDialog(ExpertChatActivity activity, List<ChatPatient> listData, EditText textView, String flag) {
        this.activity = activity;
        this.mListData = listData;
        this.mTextView = textView;
        doctorFlag = flag;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A positive getHeight wins; otherwise the height comes from the screen. Division comes
        // first, so a 1921-pixel screen gives 1921 / 5 = 384, times 4 = 1536.
        if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            int height = ScreenUtil.getScreenHeight(activity);
            params.height = height / 5 * 4;
        }
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_at_member;
    }

    @Override
    public void bindView(View view) {
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        mRvPatient = (RecyclerView) view.findViewById(R.id.rv_patient);
        mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);
        // This only schedules the data build. mDatas is still unset when the adapter and
        // decoration below are created, which is why the delayed task hands the list to each of
        // them.
        initDatas(mListData);
        mRvPatient.setLayoutManager(mManager = new LinearLayoutManager(activity));
        mAdapter = new AtMemberAdapter(activity, this, mDatas, mTextView);
        // Wraps the member adapter so header rows can be added; a header row's data object is
        // shown as text in its name view.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tvName, (String) o);
            }
        };
        mRvPatient.setAdapter(mHeaderAdapter);
        // The decoration is given the header count so its section titles line up with data rows
        // shifted down by any header rows.
        mRvPatient.addItemDecoration(mDecoration = new SuspensionDecoration(activity, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        mRvPatient.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    private void initDatas(List<ChatPatient> listData) {
        // Posting to the decor view runs the work 200 ms later on the UI thread. By then bindView
        // has assigned mIndexBar, mAdapter, mHeaderAdapter and mDecoration, which the task uses.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas = new ArrayList<>();
                // With flag "1", an extra entry built from a fixed label and the key "allperson"
                // goes first, marked as top and given an empty index tag.
                if ("1".equals(doctorFlag)) {
                    mDatas.add((AtMemberBean) new AtMemberBean("所有人", "allperson").setTop(true).setBaseIndexTag(""));//往首部加入一个
                }
                for (int i = 0; i < listData.size(); i++) {
                    AtMemberBean bean = new AtMemberBean();
                    bean.name = listData.get(i).name;
                    // Only a monitorFlag of exactly "1" marks a monitor; null or any other value
                    // gives false. Selection always starts cleared.
                    if ("1".equals(listData.get(i).monitorFlag)) {
                        bean.isMonitor = true;
                    } else {
                        bean.isMonitor = false;
                    }
                    bean.isEdit = listData.get(i).isEdit;
                    bean.isSelected = false;
                    bean.age = listData.get(i).age;
                    bean.genderCode = listData.get(i).genderCode;
                    bean.userId = listData.get(i).userId;
                    mDatas.add(bean);
                }
                // The index bar gets the full list plus the header count and is then redrawn. The
                // adapter and decoration receive the same list instance, and one
                // notifyDataSetChanged on the wrapper refreshes the rows.
                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                        .invalidate();
                mAdapter.setDatas(mDatas);
                mHeaderAdapter.notifyDataSetChanged();
                mDecoration.setmDatas(mDatas);
            }
        }, 200);
    }
}
