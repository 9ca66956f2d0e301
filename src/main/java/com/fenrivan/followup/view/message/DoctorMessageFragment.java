/*
 * Lists the current doctor's conversations from JklApi.findDoctorMsgList, polling every 5 seconds
 * while the app is in front and the fragment is visible. initData reads the doctor id, starts the
 * poll, listens on RxBus for front/back events and builds the adapter, and onResume loads with
 * type "first". Each loaded list replaces the adapter data and is passed to
 * showVideoChatInvitation, which may open a call screen for a recent incoming voice or video call.
 * Three subscriptions are shared: the current load, the poll (null when stopped) and the
 * front/back listener. onDestroyView cancels all of them before unbinding.
 */
package com.fenrivan.followup.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.AppFrontBackStatus;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.MessageListItem;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.ReplyListActivity;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.view.ilive.ILiveActivity;
import com.media.SoundUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 描述：医生消息列表
 */
public class DoctorMessageFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_order)
    LinearLayout llNoOrder;
    Unbinder unbinder;
    private BaseQuickAdapter<MessageListItem, BaseViewHolder> mAdapter;
    private Activity mContext;
    /**
     * doctorId is read once in initData. It is then used for every load and passed to
     * ReplyListActivity.
     */
    private String doctorId;
    private String category;
    /**
     * category and targetId are written only in showVideoChatInvitation. When the category is
     * neither "U" nor "G", targetId keeps the value from the previous invitation, which is null at
     * first.
     */
    private String targetId;
    /**
     * This list is reused across loads and cleared each time, so it holds only the call messages
     * from the latest response.
     */
    private List<MessageListItem> videoChatMessageList;
    private Subscription subscription;
    private Subscription intervalSubscription;
    private Subscription frontBackSubscription;
    private boolean isFrontStatus;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unsubscribe(intervalSubscription);
            intervalSubscription = null;
        } else {
            if (intervalSubscription == null) {
                intervalSubscription = getMessageIntervalSubscribe();
            }
        }
    }

    private Subscription getMessageIntervalSubscribe() {
        // The first tick fires immediately, then one every 5 seconds. Poll loads pass a null type,
        // so showVideoChatInvitation never stops the sound for them.
        return Observable.interval(0, 5, TimeUnit.SECONDS) // 指定轮询间隔
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        loadMessageList(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void initData() {
        doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
        // Polling starts as soon as the view is created. onHiddenChanged and RxBus events only
        // pause and resume it.
        if (intervalSubscription == null) {
            intervalSubscription = getMessageIntervalSubscribe();
        }
        frontBackSubscription = getFrontBackSubscription();
        mAdapter = new BaseQuickAdapter<MessageListItem, BaseViewHolder>(R.layout.item_message_list) {
            @Override
            protected void convert(BaseViewHolder helper, MessageListItem item) {
                String content = "";
                // Group rows ("G") show the group name as the title, clear the hospital line and
                // prefix the message with the sender's name. For example, an image from sender X
                // reads "X:[图片]", while in a one-to-one row it reads just "[图片]".
                if ("G".equals(item.msg_category)) {
                    if ("true".equals(item.classFlag)) {
                        helper.setVisible(R.id.iv_special_class, true);
                    } else {
                        helper.setGone(R.id.iv_special_class, false);
                    }
                    helper.setText(R.id.tv_doctor_name, item.groupName);
                    helper.setText(R.id.tv_hospital_name, null);
                    content = item.name + ":";
                } else {
                    helper.setGone(R.id.iv_special_class, false);
                    helper.setText(R.id.tv_doctor_name, item.name);
                    helper.setText(R.id.tv_hospital_name, item.hos_name + "  " + item.title_name);
                }
                // Text ("T"), record ("B") and prescription ("C") types replace content entirely,
                // dropping any group prefix. An unknown type leaves only the prefix, or an empty
                // string.
                if ("T".equals(item.msg_type)) {
                    content = item.content;
                } else {
                    if ("I".equals(item.msg_type)) {
                        content = content + "[图片]";
                    } else if ("A".equals(item.msg_type)) {
                        content = content + "[语音]";
                    } else if ("V".equals(item.msg_type)) {
                        content = content + "[视频]";
                    } else if ("B".equals(item.msg_type)) {
                        content = "发送了一份病历";
                    } else if ("C".equals(item.msg_type)) {
                        content = "发送了一份病历处方";
                    } else if ("VC".equals(item.msg_type)) {
                        content = content + "[视频通话]";
                    } else if ("AC".equals(item.msg_type)) {
                        content = content + "[语音通话]";
                    } else if ("F".equals(item.msg_type)) {
                        content = content + "推送了随访计划";
                    }
                }
                helper.setText(R.id.tv_message, content);
                helper.setText(R.id.tv_time, DateUtil.getDateTimeStr(DateUtil.getDate(item.send_time, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                // Rows with a msgId show the fixed ic_msg icon. Other rows load doctor_head_url,
                // with the rectangle avatar as placeholder.
                if (!TextUtils.isEmpty(item.msgId)) {
                    ((ImageView) helper.getView(R.id.iv_doctor_avatar)).setImageResource(R.drawable.ic_msg);
                } else {
                    DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_doctor_avatar), item.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);
                }
                // The badge shows unless leave_msg_count is exactly "0", so a null count also
                // shows it. Its text comes from notReadNum: "150" gives "99+" and "7" gives "7". A
                // null or non-numeric value makes parseInt throw, and the catch leaves the text
                // empty.
                helper.setGone(R.id.tv_num, !"0".equals(item.leave_msg_count));
                try {
                    if (Integer.parseInt(item.notReadNum) > 99) {
                        helper.setText(R.id.tv_num, "99+");
                    } else {
                        helper.setText(R.id.tv_num, item.notReadNum);
                    }
                } catch (Exception e) {
                    helper.setText(R.id.tv_num, "");
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, which is the list most
                // recently passed to setNewData.
                MessageListItem item = mAdapter.getData().get(position);
                GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
                // A row without a msgId opens a chat. For a group row the group's id and name go
                // into the doctor_id and name fields.
                if (TextUtils.isEmpty(item.msgId)) {
                    if ("G".equals(item.msg_category)) {
                        expert.name = item.groupName;
                        expert.doctor_id = item.groupId;
                        expert.doctor_head_url = item.doctor_head_url;
                    } else {
                        expert.name = item.name;
                        expert.doctor_id = item.doctor_id;
                        expert.doctor_head_url = item.doctor_head_url;
                    }
                    ExpertChatActivity.start(mContext, expert, item.groupCount, null);
                } else {
                    // The read update runs only when leave_msg_count is exactly "1". It does not
                    // wait for a result before the reply screen opens.
                    if ("1".equals(item.leave_msg_count)) {
                        updateMsgStatus(item.msgId);
                    }
                    Intent intent = new Intent(mContext, ReplyListActivity.class);
                    intent.putExtra("userId", item.userId);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("messageId", item.msgId);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    private Subscription getFrontBackSubscription() {
        return RxBus.getDefault().toObservable(AppFrontBackStatus.class).subscribe(new Action1<AppFrontBackStatus>() {
            @Override
            public void call(AppFrontBackStatus appFrontBackStatus) {
                isFrontStatus = appFrontBackStatus.isFrontStatus;
                // Restarts polling when the app comes to the front and no poll is active.
                // Background events cancel polling and clear it.
                if (isFrontStatus) {
                    // The isUnsubscribed check also covers a poll that has already ended without
                    // the field being cleared.
                    if (intervalSubscription == null || intervalSubscription.isUnsubscribed()) {
                        intervalSubscription = getMessageIntervalSubscribe();
                    }
                } else {
                    unsubscribe(intervalSubscription);
                    intervalSubscription = null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void loadMessageList(final String type) {
        // The response callbacks touch views without switching to the main thread themselves.
        // A poll skips while a load is still in flight; a resume load ("first") replaces it.
        if (type == null && subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        unsubscribe(subscription);
        subscription = JklApi.getIns().findDoctorMsgList(doctorId)
                .subscribe(new Action1<List<MessageListItem>>() {
                    @Override
                    public void call(List<MessageListItem> list) {
                        // An empty or null list shows the placeholder and skips the call check.
                        // The adapter keeps its previous rows.
                        if (list == null || list.size() == 0) {
                            llNoOrder.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            llNoOrder.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter.setNewData(list);
                            showVideoChatInvitation(list, type);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        llNoOrder.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        LogUtils.d("获取数据异常");
                    }
                });
    }


    private void showRedPointOrNot(List<MessageListItem> list){
        for (MessageListItem item : list) {
            if (!"0".equals(item.leave_msg_count)) {
                break;
            }
        }
    }

    /**
     * Collects only "VC" and "AC" messages not sent by the current doctor, then considers only the
     * first one.
     */
    private void showVideoChatInvitation(List<MessageListItem> list, String type) {
        if (videoChatMessageList == null) {
            videoChatMessageList = new ArrayList<>();
        } else {
            videoChatMessageList.clear();
        }
        for (MessageListItem item : list) {
            if (("VC".equals(item.msg_type) || "AC".equals(item.msg_type))
                    && !MyApplication.getInstance().getCurrDoctorICare().doctor_id.equals(item.from_id)) {
                videoChatMessageList.add(item);
            }
        }

        if (!videoChatMessageList.isEmpty()) {
            MessageListItem item = videoChatMessageList.get(0);
            // chat_list is a persisted list of invitations already shown, each keyed by name +
            // additional_info + send_time. It keeps a 5-second poll from opening the same
            // invitation twice.
            List chatList = SPUtils.getList(mContext, "chat_list");
            long sendTime;
            // send_time comes either as "yyyy-MM-dd HH:mm:ss" text, detected by its dashes, or as
            // an epoch-milliseconds string.
            if (item.send_time.contains("-")) {
                sendTime = DateUtil.getDate(item.send_time, "yyyy-MM-dd HH:mm:ss").getTime();
            } else {
                sendTime = Long.parseLong(item.send_time);
            }
            boolean isChat = DataCache.getInstance().isChatting();
            boolean isShow = chatList.contains(item.name + item.additional_info + item.send_time);
            // The call screen opens only when the message is under 60,000 ms old, has not been
            // shown before and no chat is in progress. A message 45,000 ms old opens it; one
            // 61,000 ms old does not.
            if (System.currentTimeMillis() - sendTime < 60 * 1000 && !isShow && !isChat) {
                GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
                // The display name is the group name when that is non-empty and otherwise the
                // sender's name. doctor_id is always set from groupId.
                if (item.groupName != null && !item.groupName.equals("")) {
                    expert.name = item.groupName;
                } else {
                    expert.name = item.name;
                }
                expert.doctor_id = item.groupId;
                expert.doctor_head_url = item.doctor_head_url;
                // "VC" starts a video call and "AC" a voice call.
                boolean isVideoChat = item.msg_type.equals("VC");
                category = item.msg_category;
                if ("U".equals(category)) {
                    targetId = item.from_id;
                } else if ("G".equals(category)) {
                    targetId = item.groupId;
                }
                ILiveActivity.startNew(mContext, item.additional_info, isVideoChat, isGroupChat(item), null, expert, targetId, category);
                // The key is saved after launching, so the next poll finds it and does not launch
                // again.
                chatList.add(item.name + item.additional_info + item.send_time);
                SPUtils.putList(mContext, chatList, "chat_list");
            } else {
                // Only a load from onResume (type "first") stops the sound when no call screen is
                // opened.
                if (type != null) {
                    SoundUtil.getInstance().stop();
                }
            }
        }
    }

    /**
     * The status call runs on a new thread, and its result is ignored.
     */
    private void updateMsgStatus(final String msgId) {
        new Thread() {
            @Override
            public void run() {
                MessageService.getInstance().updateMsgStatus(msgId, "Y");
            }
        }.start();
    }

    private boolean isGroupChat(MessageListItem item) {
        return "G".equals(item.msg_category);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three streams end before unbind, so no late load, tick or bus event writes to views
        // that have been set to null.
        unsubscribe(subscription);
        unsubscribe(intervalSubscription);
        unsubscribe(frontBackSubscription);
        subscription = null;
        intervalSubscription = null;
        frontBackSubscription = null;
        unbinder.unbind();
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "first" type bypasses the in-flight check in loadMessageList and cancels any pending
        // poll load.
        loadMessageList("first");
    }

}
