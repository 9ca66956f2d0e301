/*
 * Runs the screen for a one-to-one or group voice or video call. It reads the call settings from
 * the launching intent and logs in through LoginHelper. It then creates a room (caller) or joins
 * one (everyone else) through RoomHelper, whose results come back to this activity through the
 * ILoginView and IRoomView callbacks. Entering the room switches on the call controls and, for the
 * callee, a per-second duration timer; members joining or quitting update the labels and, in voice
 * group calls, an avatar grid. Hanging up first sends a "quit" group message, and only that
 * message's success or error callback leaves the room and finishes. DataCache chatting flags are
 * set in onCreate and cleared in onDestroy, and a non-empty targetId makes the server receive
 * status "1" on create and "0" on destroy.
 */
package com.fenrivan.followup.view.ilive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.GroupInfo;
import com.fenrivan.followup.entity.ILiveMessage;
import com.fenrivan.followup.entity.MemberInfo;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RxBusNew;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.TaskUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.expert.VoiceExpertAdapter;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.media.SoundUtil;
import com.tencent.ilivesdk.view.AVRootView;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The "from" extra picks the entry mode: "self" is the caller, "item" joins from a chat item, and
 * any other value, null included, is an incoming invitation that waits for the accept button
 * before logging in.
 */
public class ILiveActivity extends LoginDoctorFilterActivity implements ILoginView, IRoomView {

    @BindView(R.id.av_root_ilive)
    AVRootView avRootView;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_expert)
    LinearLayout llExpert;
    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.rl_speaker)
    RelativeLayout rlSpeaker;
    @BindView(R.id.rl_mic)
    RelativeLayout rlMic;
    @BindView(R.id.ll_video_buttons)
    LinearLayout llVideoButtons;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.ll_off_hide)
    ConstraintLayout llOffHide;
    @BindView(R.id.iv_chat_off_left)
    ImageView ivChatOffLeft;
    @BindView(R.id.iv_chat_off_center)
    ImageView ivChatOffCenter;
    @BindView(R.id.rl_accept)
    RelativeLayout rlAccept;
    @BindView(R.id.iv_chat_on)
    ImageView ivChatOn;
    @BindView(R.id.tv_holding_time)
    TextView tvHoldingTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Both helpers are built in onCreate with this activity as their callback target, so their
     * login and room events arrive in the overrides below.
     */
    private LoginHelper mLoginHelper;
    private RoomHelper mRoomHelper;
    /**
     * Mic, speaker and camera flags start true to match onEnterRoom turning the mic on; each tap
     * in onViewClicked flips one and swaps its icon.
     */
    private boolean mMicEnable = true;
    private boolean mSpeakerEnable = true;
    private boolean mIsBackCamera;
    /**
     * Camera index handed to enableCamera and switchCamera, kept at 1 while mIsBackCamera is true
     * and 0 otherwise, so later camera toggles reuse the chosen camera.
     */
    private int mCurrentCamera = 0;
    private boolean mCameraEnable = true;
    private VoiceExpertAdapter mAdapter;
    /**
     * Filled only when the member request in onGetGroupMembers succeeds; while it is null,
     * onMemberJoin adds nobody to the grid.
     */
    private List<GroupInfo> groupMemberList;

    private boolean isVideo;
    /**
     * Kept as a string from the intent and parsed with Integer.parseInt in createRoom and
     * joinRoom, so a non-numeric value throws NumberFormatException there; onGetRoomId may replace
     * it for the caller.
     */
    private String roomId;
    private boolean isGroupChat;
    /**
     * 是否是本人建立通话
     */
    private boolean isStartBySelf;
    /**
     * 是否是从聊天项开始语音通话
     */
    private boolean isFromChatItem;
    /**
     * Together with category, a non-empty value makes onCreate and onDestroy report the chat
     * status through updateChatStatus.
     */
    public String targetId;
    /**
     * 医生
     */
    private GroupDoctorAndExpert.Friend.Expert expert;
    /**
     * Per-second timer; it stays null until calculateTimeLength runs, which onMemberJoin checks so
     * that later joins do not start the timer again, and onDestroy unsubscribes it.
     */
    private Subscription timeSubscription;
    /**
     * 判断对方是否已经加入
     */
    private boolean othersJoin = false;
    private String account;
    private InnerRecevier innerReceiver;
    /**
     * menuFlag marks a recent-apps press; if a resume or a home press follows it, taskFlag is set,
     * and onDestroy then calls TaskUtil.recovery.
     */
    private boolean menuFlag = false;
    private boolean taskFlag = false;

    /**
     * Read from the application when the activity object is built and sent as the first argument
     * of every updateChatStatus request.
     */
    protected String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;//会诊申请医生
    private String category;

    Handler handler = new Handler();
    // 每 2 秒重新尝试加入房间
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            joinRoom();
            handler.postDelayed(this, 2000);
        }
    };


    /**
     * @param context
     * @param roomId
     * @param isVideo
     * @param isGroupChat
     * @param from        启动来源："item" 为从聊天项进入，"self" 为本人发起
     * @param expert      专家
     */
    public static void start(Context context, String roomId, boolean isVideo, boolean isGroupChat, String from, GroupDoctorAndExpert.Friend.Expert expert) {
        // Sends no targetId or category, so calls started this way never call updateChatStatus.
        Intent intent = new Intent(context, ILiveActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isGroupChat", isGroupChat);
        intent.putExtra("from", from);
        intent.putExtra("expert", expert);
        context.startActivity(intent);
    }

    public static void startNew(Context context, String roomId, boolean isVideo, boolean isGroupChat, String from, GroupDoctorAndExpert.Friend.Expert expert, String targetId, String category) {
        // Same extras as start plus targetId and category, which make the server receive the chat
        // status at the start and end of the call.
        Intent intent = new Intent(context, ILiveActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isGroupChat", isGroupChat);
        intent.putExtra("from", from);
        intent.putExtra("expert", expert);
        intent.putExtra("targetId", targetId);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: ButterKnife.bind must run before initView touches the bound views,
        // and the from flags must be set before initView branches on them.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.common_black)));
        setContentView(R.layout.activity_ilive_new);
        ButterKnife.bind(this);
        mLoginHelper = new LoginHelper(this);
        mRoomHelper = new RoomHelper(this, mUser);
        roomId = getIntent().getStringExtra("roomId");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        // onDestroy clears the same video or audio flag by checking isVideo again, so the two stay
        // paired.
        if (isVideo) {
            DataCache.getInstance().setVideoChatting(true);
        } else {
            DataCache.getInstance().setAudeoChatting(true);
        }

        DataCache.getInstance().setChatting(true);
        isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
        expert = getIntent().getParcelableExtra("expert");

        String from = getIntent().getStringExtra("from");
        targetId = getIntent().getStringExtra("targetId");
        category = getIntent().getStringExtra("category");
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetId)) {
            // Reports status "1" here; onDestroy reports "0" under the same condition.
            updateChatStatus("1");
        }
        if ("item".equals(from)) {
            isFromChatItem = true;
        }
        if ("self".equals(from)) {
            isStartBySelf = true;
        }
        othersJoin = false;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Teardown resets the background flag, stops the tone, logs out, clears the chatting flags
        // and stops the timer.
        super.onDestroy();
        MyApplication.getInstance().isToBack = false;
        if (innerReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps the rest of the teardown running.
            try {
                unregisterReceiver(innerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SoundUtil.getInstance().stop();
        mLoginHelper.iLiveLogout();
        if (isVideo) {
            DataCache.getInstance().setVideoChatting(false);
        } else {
            DataCache.getInstance().setAudeoChatting(false);
        }
        DataCache.getInstance().setChatting(false);
        SPUtils.put(this, "isChatting", false);
        if (timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
        }

        // Set only after a recent-apps press followed by a resume or a home press.
        if (taskFlag) {
            TaskUtil.recovery(this);
        }
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetId)) {
            updateChatStatus("0");
        }
    }

    private void initView() {
        // ACTION_CLOSE_SYSTEM_DIALOGS arrives when the home or recent-apps key is pressed, which
        // InnerRecevier uses to track backgrounding.
        innerReceiver = new InnerRecevier();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, intentFilter);
        // The minimise button stays hidden until onCreateRoomSuccess or onEnterRoom shows it.
        ivHide.setVisibility(View.GONE);
        avRootView.setGravity(0);
        mRoomHelper.setRootView(avRootView);
        account = mUser.doctor_id;
        // The caller and chat-item entry log in at once; an invitation only shows the accept
        // button, and login waits for iv_chat_on.
        if (isStartBySelf || isFromChatItem) {
            mLoginHelper.login(account);
            if (isVoiceSingleChat() || isVideoSingleChat()) {
                showExpertViews();
            }
        } else {
            llOffHide.setVisibility(View.GONE);
            rlAccept.setVisibility(View.VISIBLE);
            showExpertViews();
        }
        // mAdapter is created only for voice group calls; every use of it below sits behind an
        // isVoiceGroupChat check, directly or through onGetGroupMembers.
        if (isVoiceGroupChat()) {
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(manager);
            mAdapter = new VoiceExpertAdapter();
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void updateLoginState(boolean isLogin) {
    }

    @Override
    public void onCreateRoomSuccess() {
        // At creation only the caller gets the minimise button; other users get it on entering the
        // room.
        if (isStartBySelf) {
            ivHide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnterRoom() {
        ivHide.setVisibility(View.VISIBLE);
        avRootView.setVisibility(View.VISIBLE);
        llOffHide.setVisibility(View.VISIBLE);

        if (isStartBySelf) {
            // For example, a video call in room "42" posts ILiveMessage("42", "VC"), and an audio
            // call posts "AC".
            RxBusNew.getInstance().post(new ILiveMessage(roomId, isVideo ? "VC" : "AC"));
            if (isVoiceSingleChat()) {
                avRootView.setVisibility(View.GONE);
            } else {
                llExpert.setVisibility(View.GONE);
            }
        } else {
            SoundUtil.getInstance().stop();
            calculateTimeLength();
            // Voice one-to-one calls keep the expert panel and hide the video area; every other
            // mode hides the expert panel instead.
            if (isVoiceSingleChat()) {
                tvLabel.setText("语音通话中");
                avRootView.setVisibility(View.GONE);
            } else {
                llExpert.setVisibility(View.GONE);
            }
        }

        llVideoButtons.setVisibility(View.VISIBLE);
        if (isVideo) {
            mRoomHelper.enableCamera(mCurrentCamera, true);
        } else {
            // Audio calls disable the camera button and switch the camera off, so only the mic is
            // sent.
            rlCamera.setEnabled(false);
            ivCamera.setImageResource(R.drawable.ic_chat_camera_close);
            mRoomHelper.enableCamera(mCurrentCamera, false);
            avRootView.setVisibility(View.GONE);
        }
        mRoomHelper.enableMic(true);
    }

    private void showExpertViews() {
        // Label depends on the mode: the caller sees waiting text, chat-item entry sees joining
        // text, and an invitation sees a video or voice invite line.
        llExpert.setVisibility(View.VISIBLE);
        if (expert != null) {
            DownloadUtil.loadImage(ivAvatar, expert.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);
            tvName.setText(expert.name);
        }
        if (isStartBySelf) {
            tvLabel.setText("正在等待对方加入");
        } else {
            if (isFromChatItem) {
                tvLabel.setText("正在加入");
            } else {
                if (isVideo) {
                    tvLabel.setText("邀请你进行视频通话");
                } else {
                    tvLabel.setText("邀请你进行语音通话");
                }
            }
        }
    }

    /**
     * 语音单聊
     */
    private boolean isVoiceSingleChat() {
        // Together with the three predicates below, this covers each isVideo/isGroupChat pair
        // exactly once; for example, isVideo=false and isGroupChat=true makes only
        // isVoiceGroupChat true.
        return !isVideo && !isGroupChat;
    }

    /**
     * 语音群聊
     */
    private boolean isVoiceGroupChat() {
        return !isVideo && isGroupChat;
    }

    /**
     * 视频单聊
     */
    public boolean isVideoSingleChat() {
        return isVideo && !isGroupChat;
    }

    /**
     * 视频群聊
     */
    private boolean isVideoGroupChat() {
        return isVideo && isGroupChat;
    }

    @Override
    public void onLoginSDKSuccess() {
        // The caller creates the room; chat-item entry and accepted invitations join the existing
        // one.
        updateLoginState(true);
        System.out.println("登录成功");
        if (isStartBySelf) {
            createRoom();
        } else {
            joinRoom();
        }
    }

    /**
     * 创建房间
     */

    private void createRoom() {
        // For example, roomId "1024" is created as room 1024; without a login it only shows a
        // toast.
        if (LoginHelper.isLogin()) {
            int iroomId = Integer.parseInt(roomId);
            mRoomHelper.createRoom(iroomId);
        } else {
            ToastUtils.showToast(this, "您还未登录", Toast.LENGTH_SHORT);
        }
    }

    private void joinRoom() {
        // Same parsing and login check as createRoom, but it joins the room instead of creating
        // it.
        if (LoginHelper.isLogin()) {
            int iroomId = Integer.parseInt(roomId);
            mRoomHelper.joinRoom(iroomId);
        } else {
            ToastUtils.showToast(this, "您还未登录", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLoginSDKFailed(int i, String s) {
        System.out.println("ILive 登录失败。错误码：" + i + "::::" + s);
    }

    @Override
    public void onLogoutSDKSuccess() {
        updateLoginState(false);
        System.out.println("注销成功");
    }

    @Override
    public void onLogoutSDKFailed(int i, String s) {
        System.out.println("注销失败：" + i + "::::" + s);
    }

    @Override
    public void onGetRoomId(String s) {
        // Only the caller takes the id the SDK reports; the callee keeps the id from the intent.
        if (isStartBySelf) {
            roomId = s;
        }
    }

    @Override
    public void onQuitRoomFailed(int i, String s) {

    }

    @Override
    public void onQuitRoomSuccess() {

    }

    private void calculateTimeLength() {
        final Date startDate = new Date();
        // interval ticks off the main thread, so observeOn moves each tick to the main thread
        // before the TextView is touched; the first text appears one second after start, measured
        // from startDate.
        timeSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        tvHoldingTime.setText(DateUtil.calculateHoldingTime(startDate));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onEnterRoomFailed(String s, int i, String s2) {
        // Any entry failure ends the activity after a toast and a log line.
        ToastUtils.showToast(this, "连接失败", Toast.LENGTH_LONG);
        LogUtils.i("连接失败：" + i + "::::" + s2);
        llOffHide.setVisibility(View.VISIBLE);
        finish();
    }

    @Override
    public void onRoomDisconnect() {

    }

    @Override
    public void onVideoRequestErr(int code, String errMsg) {
        // Shows the raw error code and message to the user.
        ToastUtils.showToast(this, "onVideoRequestErr：" + code + "::::" + errMsg, Toast.LENGTH_LONG);
    }

    private void quitRoom() {
        // Only starts the hang-up: the room is left in onSendMessageSuccess or onSendMessageError
        // once the "quit" message callback arrives.
        MyApplication.getInstance().isToBack = false;
        if (isStartBySelf) {
            SoundUtil.getInstance().stop();
        }
        mRoomHelper.sendGroupMsg("quit");
    }

    @Override
    public void onSendMessageSuccess(String msg) {
        // Either outcome leaves the room and finishes, so a failed send still ends the call; other
        // messages are ignored here.
        if ("quit".equals(msg)) {
            mRoomHelper.quitRoom();
            finish();
        }
    }

    @Override
    public void onSendMessageError(String msg) {
        if ("quit".equals(msg)) {
            mRoomHelper.quitRoom();
            finish();
        }
    }

    @Override
    public void onMemberJoin(String account) {
        // Here the parameter account shadows the field of the same name. The caller stops ringing
        // and records the join, and the timer starts on the first join only.
        if (isStartBySelf) {
            othersJoin = true;
            SoundUtil.getInstance().stop();
        }

        if (timeSubscription == null) {
            calculateTimeLength();
        }

        if (isVoiceSingleChat()) {
            tvLabel.setText("语音通话中");
        }

        // Without the member list, joiners are not shown until onGetGroupMembers loads it. A
        // joiner missing from the list is still added, with a MemberInfo holding only its account.
        if (isVoiceGroupChat()) {
            //加入成员群聊
            if (groupMemberList == null) return;
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.doctorId = account;
            for (GroupInfo groupInfo : groupMemberList) {
                if (account.equals(groupInfo.doctor_id)) {
                    memberInfo.avatar = groupInfo.doctor_head_url;
                    memberInfo.name = groupInfo.name;
                    memberInfo.doctorId = account;
                    break;
                }
            }
            mAdapter.addData(memberInfo);
        }
    }

    @Override
    public void onMemberQuit(String account) {

        // In one-to-one calls any member leaving ends the call, after removing the floating window
        // if one exists.
        if (isVoiceSingleChat() || isVideoSingleChat()) {
            if (null != FloatWindow.get()) {
                FloatWindow.get().hide();
                FloatWindow.destroy();
            }
            showToast("对方已挂断");
            quitRoom();
        }

        if (isVoiceGroupChat()) {
            // Removes only the first grid entry whose doctorId matches; for example, with entries
            // [A, B, C] and B quitting, index 1 is removed and the loop stops.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (((MemberInfo) mAdapter.getData().get(i)).doctorId.equals(account)) {
                    mAdapter.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onGetGroupMembers(final List<String> strings) {
        // Used only for voice group calls. It reads expert.doctor_id directly, so these calls need
        // the expert extra. A failed request is ignored and leaves groupMemberList null.
        if (!isVoiceGroupChat()) return;
        JklApi.getIns().findGroupMemberList(expert.doctor_id, mUser.doctor_id)
                .subscribe(new Action1<List<GroupInfo>>() {
                    @Override
                    public void call(List<GroupInfo> groupInfos) {
                        groupMemberList = groupInfos;
                        updateDoctorAvatar(strings);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void updateDoctorAvatar(List<String> strings) {
        // Adds one entry for each pair of group member and present account with equal ids, in
        // groupMemberList order; accounts with no group entry are skipped. For example, the list
        // [A, B, C] with accounts [C, A] adds A and then C.
        List<MemberInfo> infos = new ArrayList<>();
        for (GroupInfo groupInfo : groupMemberList) {
            for (String account : strings) {
                if (account.equals(groupInfo.doctor_id)) {
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.avatar = groupInfo.doctor_head_url;
                    memberInfo.name = groupInfo.name;
                    memberInfo.doctorId = account;
                    infos.add(memberInfo);
                }
            }
        }
        mAdapter.addData(infos);
    }

    @Override
    protected void onResume() {
        // Passes resume to the room helper; a caller still waiting replays the ring, and returning
        // after a recent-apps press sets taskFlag.
        super.onResume();
        MyApplication.getInstance().isHideShow = false;

        mRoomHelper.onResume();

        if (isStartBySelf) {
            if (!othersJoin) {
                SoundUtil.getInstance().play(R.raw.jkl_jpush_alert_muisic);
            }
        }

        if (menuFlag) {
            taskFlag = true;
            menuFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRoomHelper.onPause();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before login the back key keeps its default behaviour.
        if (!LoginHelper.isLogin())
            return super.onKeyDown(keyCode, event);

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returns true to consume back. With presses at 0 ms and 1500 ms the second one hangs
            // up; with a second press at 2500 ms only the toast shows again. Because exitTime
            // starts at 0, the first press always shows the toast.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次结束通话",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                quitRoom();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.rl_camera, R.id.rl_speaker, R.id.rl_mic, R.id.iv_switch_camera, R.id.iv_hide, R.id.iv_chat_off_left, R.id.iv_chat_off_center, R.id.iv_chat_on})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_camera:
                // Each branch flips its flag, updates the icon and passes the new state to
                // RoomHelper.
                mCameraEnable = !mCameraEnable;
                if (mCameraEnable) {
                    ivCamera.setImageResource(R.drawable.ic_chat_camera);
                    mRoomHelper.enableCamera(mCurrentCamera, mCameraEnable);
                } else {
                    ivCamera.setImageResource(R.drawable.ic_chat_camera_close);
                    mRoomHelper.enableCamera(mCurrentCamera, mCameraEnable);
                }
                break;
            case R.id.rl_mic:
                mMicEnable = !mMicEnable;
                if (mMicEnable) {
                    ivVoice.setImageResource(R.drawable.ic_chat_voice);
                } else {
                    ivVoice.setImageResource(R.drawable.ic_chat_mic_close);
                }
                mRoomHelper.enableMic(mMicEnable);
                break;
            case R.id.rl_speaker:
                mSpeakerEnable = !mSpeakerEnable;
                if (mSpeakerEnable) {
                    ivSpeaker.setImageResource(R.drawable.ic_chat_speaker);
                } else {
                    ivSpeaker.setImageResource(R.drawable.ic_chat_mute);
                }
                mRoomHelper.enableSpeaker(mSpeakerEnable);
                break;
            case R.id.iv_switch_camera:
                mIsBackCamera = !mIsBackCamera;

                if (mIsBackCamera) {
                    mCurrentCamera = 1;
                    mRoomHelper.switchCamera(1);
                } else {
                    mCurrentCamera = 0;
                    mRoomHelper.switchCamera(0);
                }

                break;
            case R.id.iv_hide:
                // Sends the task to the background and shows the floating window, building it
                // first when none exists.
                MyApplication.getInstance().isHideShow = true;
                moveTaskToBack(true);
                if (FloatWindow.get() == null) {
                    MyApplication.getInstance().getFloatWindowBuilder().build();
                    FloatWindow.get().show();
                } else {
                    FloatWindow.get().show();
                }
                break;
            case R.id.iv_chat_off_left:
                // This path finishes without sending "quit"; onDestroy still logs out.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                finish();
                break;
            case R.id.iv_chat_off_center:
                quitRoom();
                break;
            case R.id.iv_chat_on:
                // Accepts an invitation; after login succeeds, onLoginSDKSuccess joins the room
                // because the user is not the caller.
                loginILiveByVersion();
                break;
        }
    }

    private void loginILiveByVersion() {

        // Runtime permission checks apply from API 23; below that the permissions are granted at
        // install, so login goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ILiveActivityPermissionsDispatcher.loginILiveWithCheck(ILiveActivity.this);
        } else {
            loginILive();
        }
    }

    public void loginILive() {
        // Hides the accept button so the login cannot be started twice.
        mLoginHelper.login(account);
        rlAccept.setVisibility(View.GONE);
    }

    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开录音、相机及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ILiveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Tells keys apart by the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS. A home press that
     * follows no recent-apps press sets isToBack unless the floating window is showing; a home
     * press after one sets taskFlag; a recent-apps press sets menuFlag.
     */
    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // 短按Home键
                        if (!menuFlag) {
                            if (FloatWindow.get() == null || !FloatWindow.get().isShowing()) {
                                MyApplication.getInstance().isToBack = true;
                            }

                        } else {
                            taskFlag = true;
                            menuFlag = false;
                        }


                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        menuFlag = true;
                        // 长按Home键 或者 activity切换键
                    }
                }
            }
        }
    }

    private void updateChatStatus(String status) {
        // Sends doctorId, targetId, status and category; a response is ignored, and an error is
        // only printed.
        JklApi.getIns().buildDoconnect(doctorId, targetId, status, category)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
