/*
 * Shows the current doctor's list of abnormal department messages, fetched from ZzkService as a
 * single page. onCreateView binds the views, builds the adapter and fetches once, and onResume
 * fetches again. onHiddenChanged starts or stops a 5-second poll that repeats the same fetch. Each
 * fetch cancels the previous listSubscription, so only the latest request can update the views.
 * Tapping a row marks it read in the background and opens ReplyListActivity. onDestroyView cancels
 * both subscriptions before unbinding.
 */
package com.fenrivan.followup.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.view.AbnormalEntity;
import com.fenrivan.followup.view.ReplyListActivity;
import com.fenrivan.followup.widget.MessageSearchView;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  描述：科室异常消息
 *
 */
public class AbnormalMessageFragment extends Fragment {
    @BindView(R.id.ll_no_order)
    LinearLayout llNoOrder;
    @BindView(R.id.recyclerView)
    RecyclerView rcyAbnormal;
    @BindView(R.id.widget_message_search)
    MessageSearchView widgetMessageSearch;
    private Unbinder unbinder;
    /**
     * mContext and parentActivity hold the same activity. onAttach casts it to BaseActivity, so
     * attaching to any other activity type throws ClassCastException.
     */
    private Activity mContext;

    /**
     * Nothing here changes pageNo, so every request asks for page 1.
     */
    private int pageNo = 1;
    /**
     * The click listener reads rows from this list by position. Each non-empty response replaces
     * it, so clicks index into the page currently shown.
     */
    private List<AbnormalEntity.PageDataBean> list;
    /**
     * A null value means no poll is running, and onHiddenChanged relies on this to avoid starting
     * a second poll.
     */
    private Subscription intervalSubscription;
    private Subscription listSubscription;
    private BaseActivity parentActivity;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
        parentActivity= (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData touches the bound views, so it must run after ButterKnife.bind.
        initData();
        return view;
    }

    private void initData() {
        widgetMessageSearch.setVisibility(View.GONE);
        setAdapter();
        getListAbnormalReminders(((BaseActivity) mContext).getCurrDoctorICare().doctor_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both streams are cancelled before unbind so that no late response or poll tick writes to
        // views the unbinder has set to null.
        unsubscribe(intervalSubscription);
        intervalSubscription=null;
        unsubscribe(listSubscription);
        listSubscription=null;
        unbinder.unbind();
    }
    @Override
    public void onResume() {
        super.onResume();
        // On first display this fetch follows the one in initData. getListAbnormalReminders
        // cancels that earlier request, so only this one updates the list.
        getListAbnormalReminders(((BaseActivity) mContext).getCurrDoctorICare().doctor_id);
    }

    AbnormalAdapter abnormalAdapter;

    class AbnormalAdapter extends BaseQuickAdapter<AbnormalEntity.PageDataBean, BaseViewHolder> {
        private List<AbnormalEntity.PageDataBean>data;
        public AbnormalAdapter(List<AbnormalEntity.PageDataBean> data) {
            super(R.layout.item_abnormal, data);
            this.data=data;
        }

        @Override
        protected void convert(BaseViewHolder helper, AbnormalEntity.PageDataBean item) {
            helper.setText(R.id.tv_name, item.getUserName());
            helper.setText(R.id.tv_time, item.getMsgTime());
            helper.setText(R.id.tv_content, item.getMsgContent());
            int i = helper.getLayoutPosition();
            // The divider iv_line is hidden on the row whose position equals the last index of
            // data.
            if (i==data.size()-1){
                helper.setVisible(R.id.iv_line,false);
            }
            // Only a status of exactly "N" shows the border. A null, empty or other value, such as
            // the "Y" set after a click, hides it.
            if (StringUtils.isNotEmpty(item.getStatus())&&item.getStatus().equals("N")){
                helper.setVisible(R.id.iv_abnormal_logo_border,true);
            }else{
                helper.setVisible(R.id.iv_abnormal_logo_border,false);
            }
        }
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置Recyclerview 布局方式为纵向布局
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rcyAbnormal.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        abnormalAdapter = new AbnormalAdapter(list);
        abnormalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The read update starts first but runs asynchronously, so the reply screen opens
                // without waiting for the result.
                updateMsgStatus(list.get(position),position);
                Intent intent=new Intent(mContext,ReplyListActivity.class);
                intent.putExtra("userId", list.get(position).getUserId());
                intent.putExtra("doctorId", list.get(position).getDocId());
                intent.putExtra("healingId", list.get(position).getHealingId());
                intent.putExtra("messageId", list.get(position).getMsgId());
                startActivity(intent);

            }
        });
        rcyAbnormal.setAdapter(abnormalAdapter);
    }

    private void getListAbnormalReminders(String doctorId) {
        unsubscribe(listSubscription);
        listSubscription = ZzkService.getInstance().listAbnormalReminders(doctorId,pageNo)
                .subscribe(new Action1<AbnormalEntity>() {
            @Override
            public void call(AbnormalEntity abnormalEntity) {
                // A null or empty page shows the empty layout and leaves list and the adapter
                // holding their previous rows.
                if (abnormalEntity.getPageData()==null||abnormalEntity.getPageData().size()==0){
                    rcyAbnormal.setVisibility(View.GONE);
                    llNoOrder.setVisibility(View.VISIBLE);
                }else{
                    llNoOrder.setVisibility(View.GONE);
                    rcyAbnormal.setVisibility(View.VISIBLE);
                    list=abnormalEntity.getPageData();
                    abnormalAdapter.setNewData(abnormalEntity.getPageData());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure hides the list, shows the empty layout and is only logged, with no
                // retry until the next resume or poll tick.
                rcyAbnormal.setVisibility(View.GONE);
                llNoOrder.setVisibility(View.VISIBLE);
                LogUtils.d("获取数据失败");
            }
        });
    }

    /**
     * The status call blocks, so it runs on a new thread, and its result is posted back to the UI
     * thread. On success the row's status becomes "Y" locally and only that position is redrawn,
     * which hides its border. On failure result.msg is shown as a toast. The position is the one
     * captured at click time.
     */
    private void updateMsgStatus(final AbnormalEntity.PageDataBean msg,final int position) {
        new Thread() {
            @Override
            public void run() {
                final BaseBeanMy result = MessageService.getInstance().updateMsgStatus(msg.getMsgId(), "Y");
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.success) {
                            msg.setStatus("Y");
                            abnormalAdapter.notifyItemChanged(position);
                        } else {
                            parentActivity.showToast(result.msg);
                        }
                    }
                });

            }
        }.start();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels the poll and clears the field. Showing starts a poll only when none
        // exists, and this is the only place the poll is started.
        if (hidden) {
            unsubscribe(intervalSubscription);
            intervalSubscription = null;
        } else {
            if (intervalSubscription == null) {
                intervalSubscription = getPollingSubscribe();
            }
        }
    }

    /**
     * 轮询科室异常消息
     */
    private Subscription getPollingSubscribe(){
        // The first tick comes 5 seconds after subscribing, then one every 5 seconds. Ticks are
        // moved to the main thread, and each tick's fetch cancels any request still in flight.
        // Errors are swallowed.
        return Observable.interval(5, TimeUnit.SECONDS) // 指定轮询间隔
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getListAbnormalReminders(((BaseActivity) mContext).getCurrDoctorICare().doctor_id);
                    }
                }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                });
    }

    private void unsubscribe(Subscription subscription) {
        // A null subscription or one that has already ended is left alone, so callers may pass
        // either.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
