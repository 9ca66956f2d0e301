/*
 * Runs a doctor's chat screen, either one-to-one with an expert (category "U") or with a group
 * (category "G"), chosen from the groupCount extra. onCreate reads the extras, tells the server
 * the doctor has entered with updateChatStatus("1"), starts a five-second polling timer and does a
 * first load. Each load replaces the adapter's whole list, scrolls to the end only when the user
 * was already there, and may open the call screen for a fresh incoming AC or VC invitation. Text,
 * uploaded files, medical records, prescriptions and call events all go out through sendMessage,
 * which on success appends a locally built copy. The subscriptions held in fields are released in
 * onDestroy, which also sends status "0".
 */
package com.fenrivan.followup.view.expert;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.AppFrontBackStatus;
import com.fenrivan.followup.entity.CaseInfo;
import com.fenrivan.followup.entity.ChatMessage;
import com.fenrivan.followup.entity.ChatMessageReq;
import com.fenrivan.followup.entity.GetForms4Json;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.GroupNameEvent;
import com.fenrivan.followup.entity.ILiveMessage;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.PostFile4Json;
import com.fenrivan.followup.entity.VoicePlayItem;
import com.fenrivan.followup.entity.classes.ChatMembers;
import com.fenrivan.followup.entity.classes.ChatPatient;
import com.fenrivan.followup.entity.classes.DoctorRole;
import com.fenrivan.followup.photo.capture.MyCameraActivity;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.RxBusNew;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.UploadFileUtils;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.view.classes.AtEdittext;
import com.fenrivan.followup.view.classes.AtMemberDialog;
import com.fenrivan.followup.view.classes.ChatMemberActivity;
import com.fenrivan.followup.view.classes.PushPlanActivity;
import com.fenrivan.followup.view.classes.StatisticsInClassActivity;
import com.fenrivan.followup.view.ilive.ILiveActivity;
import com.fenrivan.followup.view.office.TemplateDialog;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.google.gson.Gson;
import com.media.RecordButton2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 专家聊天
 */
@RuntimePermissions
public class ExpertChatActivity extends LoginDoctorFilterActivity {
    /**
     * Request codes 0 to 3 are matched in onActivityResult; REQUEST_CODE_IMAGE is also handed to
     * the image selector.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_MEDICAL_RECORD = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_MEDICAL_PRESCRIPTION = 3;
    private static final int REQUEST_CODE_PUSH_PLAN = 4;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_content)
    AtEdittext etContent;//编辑输入框
    @BindView(R.id.ll_more)
    LinearLayout llMedia;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.iv_keyboard)
    ImageView ivKeyboard;
    @BindView(R.id.btn_speak)
    RecordButton2 btnSpeak;
    @BindView(R.id.iv_statistics)
    ImageView ivStatistics;
    /*
     * 获取启动当前界面的intent参数
     */
    protected GroupDoctorAndExpert.Friend.Expert expert;
    /**
     * Read once, when the activity is constructed, from the application's current doctor; it is
     * used as the sender id and in every server query here.
     */
    protected String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;

    private ExpertChatAdapter mAdapter;

    /**
     * Holds the expert's doctor_id; in group mode this is the group id, passed as "groupId" to the
     * member, statistics and push screens.
     */
    public String targetId;
    private String category;//U(个人)G(群组)
    // 播放录音相关
    public AnimationDrawable animationDrawable;
    /**
     * Only onDestroy reads these here: when currentPlay is true it releases mediaPlayer and stops
     * vp's animation.
     */
    public Boolean currentPlay = false;// 当前是否在播放
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public VoicePlayItem vp = new VoicePlayItem();

    /**
     * False for the first load from onCreate and set true by the first timer tick, with no reset,
     * so only that first load always scrolls to the bottom.
     */
    private boolean isPolling;
    private Observable<ILiveMessage> iLiveMessageObservable;//视频消息观察者
    private Subscription pollingSubscribe, frontBackSubscription, groupNameSubscription;
    /**
     * Reused and rebuilt on every load by showVideoChatInvitation.
     */
    private ArrayList<ChatMessage> videoChatMessageList;
    /**
     * The last foreground flag received on the bus; polling runs only while the app is in front.
     */
    private boolean isFrontStatus;

    private int num = 0;
    private String groupCount;
    private String topicId;
    /* *
     * 医生角色,
     * 用于控制底部显示,为1时显示更多功能
     * */
    private String doctorFlag = "0";
    /**
     * Seconds of the last recording; sendMessage sends it only for type "A", but buildChatMessage
     * copies it into every locally added message.
     */
    private int mAudioDuration;//声音时长
    /**
     * The list from the previous load; its size is compared with the last visible position to tell
     * whether the user was reading the newest message.
     */
    private List<MultiItemEntity> lastList = new ArrayList<>();
    /**
     * Group members from getSpecialClassUserList; empty until that call succeeds, and the @ picker
     * opens only when it is not empty.
     */
    private List<ChatPatient> patients = new ArrayList<>();

    private List<MessageModel.DataEntity.ReplyListEntity> mReplyLists = new ArrayList<>();
    private List<GetForms4Json.GetForm> mReturnFormList = new ArrayList<>();
    private String flag;
    private boolean isVC;//是否是视频消息
    @BindView(R.id.iv_more)
    ImageView ivMore;
    /**
     * Incremented once per uploadFile call and reset to 0 before each batch; a success callback
     * dismisses the progress dialog when the counter equals the batch size.
     */
    private int uploadIndex;
    @BindView(R.id.ll_class_media)
    LinearLayout llClassMedia;
    @BindView(R.id.ll_class_more)
    LinearLayout llClassMore;

    /**
     * Puts the "expert", "groupCount" and "operation" extras read by onCreate and initView;
     * "flag", also read in onCreate, is not set here.
     */
    public static void start(Context context, GroupDoctorAndExpert.Friend.Expert expert, String groupCount, String operation) {
        Intent intent = new Intent(context, ExpertChatActivity.class);
        intent.putExtra("expert", expert);
        intent.putExtra("groupCount", groupCount);
        intent.putExtra("operation", operation);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_chat);
        ButterKnife.bind(this);
        this.expert = getIntent().getParcelableExtra("expert");
        groupCount = getIntent().getStringExtra("groupCount");
        flag = getIntent().getStringExtra("flag");
        // A null, empty or "0" groupCount means a one-to-one chat; any other value, e.g. "5",
        // makes the chat a group with category "G" and shows the more button.
        if (!TextUtils.isEmpty(groupCount) && !"0".equals(groupCount)) {
            category = "G";
            ivMore.setVisibility(View.VISIBLE);
            // A prescription is written for one colleague, so 处方 is in one-to-one chats only.
            findViewById(R.id.ll_prescription).setVisibility(View.GONE);
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // topicId comes from getSpecialClassList in onResume; a value that is not
                    // null, empty or the literal "null" marks a class group, which opens
                    // ChatMemberActivity, while other groups open GroupInfoActivity.
                    if (topicId != null && !"".equals(topicId) && !"null".equals(topicId)) {
                        Intent intent = new Intent(ExpertChatActivity.this, ChatMemberActivity.class);
                        intent.putExtra("groupId", targetId);
                        intent.putExtra("groupName", expert.name);
                        startActivity(intent);
                    } else {
                        GroupInfoActivity.startForResult(mContext, targetId, expert.name);
                    }
                }
            });
        } else {
            setTitle(expert.name);
            category = "U";//个人
        }
        // Set before initView and the server calls below, all of which read targetId.
        targetId = expert.doctor_id;

        // initView must run first: it creates mAdapter, which the load callback and the keyboard
        // listener use.
        initView();
        // Marks the doctor as present in this conversation; onDestroy sends "0".
        updateChatStatus("1");
        // The first tick comes five seconds after this call; the immediate load below fills the
        // screen before then.
        pollingSubscribe = getPollingSubscribe();
        loadChatMessage();
        // The member list only feeds @ mentions, so it is fetched for groups only.
        if ("G".equals(category)) {
            getSpecialClassUserList(targetId);
        }
    }


    private void initView() {
        String operation = getIntent().getStringExtra("operation");
        // "AC" and "VC" from the expert's profile start a voice or video call at once. The caller
        // ("self") creates the room that the server hands out at the call screen's login.
        if ("AC".equals(operation) || "VC".equals(operation)) {
            toILiveActivityByVersion(null, "VC".equals(operation), "self", expert);
        }
        // When the keyboard opens (height above 0), hides whichever media panel applies, the class
        // panel for class groups and the regular one otherwise, then scrolls to the last message
        // so it stays in view.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {

                    if (topicId != null && !"".equals(topicId) && !"null".equals(topicId)) {
                        if (llClassMedia.getVisibility() == View.VISIBLE) {
                            llClassMedia.setVisibility(View.GONE);
                        }
                    } else {
                        if (llMedia.getVisibility() == View.VISIBLE) {
                            llMedia.setVisibility(View.GONE);
                        }
                    }
                    recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });

        // The save path is computed once, at the external storage root, when the view is set up.
        String sdPath = Environment.getExternalStorageDirectory() + "/"
                + FileUtils.getAudioName();
        btnSpeak.setSavePath(sdPath);
        btnSpeak.setOnFinishedRecordListener(new RecordButton2.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int secs) {
                // An empty path means no recording was kept, so nothing is uploaded. A recording
                // is a batch of one: uploadIndex is reset and size 1 is passed, so its upload
                // success dismisses the progress dialog.
                if (!TextUtils.isEmpty(audioPath)) {
                    mAudioDuration = secs;
                    DialogUtil.showProgress(mContext);
                    uploadIndex = 0;
                    uploadFile(audioPath, 1);
                }
            }
        });
        etContent.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged() {

                // The send button is enabled only while the box has text; sendReply still checks
                // for empty input.
                if (etContent.getText().toString().length() == 0) {
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(true);
                }
            }
        });
        //设置RecyclerView
        mAdapter = new ExpertChatAdapter(null, this);
        recyclerView.setAdapter(mAdapter);

        //注册事件总线，收到ILiveMessage后发送到会话
        iLiveMessageObservable = RxBusNew.getInstance().register(ILiveMessage.class);
        iLiveMessageObservable.subscribe(new Action1<ILiveMessage>() {
            @Override
            public void call(ILiveMessage message) {
                sendMessage("", message.type, message.roomId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });


        // This subscription stops polling while the app is in the background and restarts it on
        // return.
        frontBackSubscription = getFrontBackSubscription();

        // The new group name is shown with groupCount from the intent, not with the member count
        // that getSpecialClassList computes.
        groupNameSubscription = RxBus.getDefault().toObservable(GroupNameEvent.class).subscribe(new Action1<GroupNameEvent>() {
            @Override
            public void call(GroupNameEvent groupNameEvent) {

                tv_centerTitle.setText(groupNameEvent.getGroupName() + "(" + groupCount + ")");
            }
        });


        // Typing the @ trigger opens the member picker, which writes the choice back into
        // etContent; nothing happens while patients is empty, and the key code is unused.
        etContent.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int keyCode) {
                //判断人数
                if (patients.size() > 0) {
                    AtMemberDialog dialog = new AtMemberDialog(ExpertChatActivity.this, patients, etContent, doctorFlag);
                    dialog.show(getSupportFragmentManager());
                }
            }
        });

    }

    /**
     * Public entry that hands a key code and result string straight to etContent.handleResult.
     */
    public void handleTheResult(String keyCode, String resultCode) {
        etContent.handleResult(keyCode, resultCode);
    }


    /**
     * interval does not emit on the main thread, so observeOn moves each tick there before
     * loadChatMessage runs. Errors are ignored.
     */
    private Subscription getPollingSubscribe() {
        return Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Marks this and every later load as a poll, so onLoadChatMessage keeps
                        // the user's scroll position.
                        isPolling = true;
                        loadChatMessage();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    //加载聊天消息
    protected void loadChatMessage() {
        // Fetches the full conversation each time; the result replaces the list instead of being
        // merged, and failures are ignored.
        JklApi.getIns().findChatDetail(doctorId, targetId, category)
                .subscribe(new Action1<List<ChatMessage>>() {
                    @Override
                    public void call(List<ChatMessage> chatMessages) {
                        onLoadChatMessage(chatMessages);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Example: the previous load had 10 items and the last visible position is 9, so the user was
     * at the bottom and the view jumps to the new end; if it is 5, the view stays put. The
     * non-polling first load always scrolls.
     */
    private void onLoadChatMessage(List<ChatMessage> list) {
        List<MultiItemEntity> datas = new ArrayList<>();
        datas.addAll(list);
        mAdapter.setNewData(datas);
        if (!isPolling) {
            lastList = datas;
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        } else {
            // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager or a
            // subclass.
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (lastVisibleItem == lastList.size() - 1) {
                recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
            lastList = datas;
        }
        // The invitation check runs on every load, including the first one from onCreate.
        showVideoChatInvitation(list);
    }

    /**
     * 接收视频消息,包括音频和视频消息
     */
    private void showVideoChatInvitation(List<ChatMessage> list) {
        if (videoChatMessageList == null) {
            videoChatMessageList = new ArrayList<>();
        } else {
            videoChatMessageList.clear();
        }
        for (ChatMessage chatMessage : list) {
            // Only AC and VC messages sent by someone other than the current doctor count; the
            // last one in list order is the candidate.
            if (!"VC".equals(chatMessage.msg_type) && !"AC".equals(chatMessage.msg_type)) {
                continue;
            }
            if (!chatMessage.from_id.equals(mUser.doctor_id)) {
                videoChatMessageList.add(chatMessage);
            }
        }
        if (!videoChatMessageList.isEmpty()) {
            ChatMessage message = videoChatMessageList.get(videoChatMessageList.size() - 1);
            //读取已弹出过的视频请求记录
            List<String> chatList = SPUtils.getList(mContext, "chat_list");
            long sendTime;
            // send_time is either formatted text, detected by a '-' and parsed with the pattern,
            // or epoch milliseconds as a string.
            if (message.send_time.contains("-")) {
                sendTime = DateUtil.getDate(message.send_time, "yyyy-MM-dd HH:mm:ss").getTime();
            } else {
                sendTime = Long.parseLong(message.send_time);
            }
            //一分钟内的邀请、未弹出过且当前不在视频聊天时弹出视频邀请界面
            boolean isVideoChatting = DataCache.getInstance().isChatting();
            // The key is the sender name, additional_info and send_time joined with no separator;
            // the same string is stored below.
            boolean contains = chatList.contains(message.name + message.additional_info + message.send_time);
            // Example: an invitation sent 45 seconds ago gives 45000, under 60000, so it opens if
            // unseen and no call is running; at 61 seconds it is skipped. The window spans about
            // twelve polls, and the saved key keeps it to one opening.
            if (System.currentTimeMillis() - sendTime < 60 * 1000 && !contains && !isVideoChatting) {
                boolean isVideoChat = message.msg_type.equals("VC");
                GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
                expert.name = message.name;
                expert.doctor_head_url = message.doctor_head_url;
                // Calls toILiveActivity directly with additional_info as the identifier and a null
                // roomId, unlike the outgoing call from initView, which passes "self".
                toILiveActivity(message.additional_info, isVideoChat, null, expert);
                // The key is saved after the call screen is started, so a later poll finds it.
                chatList.add(message.name + message.additional_info + message.send_time);
                SPUtils.putList(mContext, chatList, "chat_list");
            }
        }
    }

    /**
     * On foreground, polling restarts only if the old subscription has ended, so two timers never
     * run at once; on background the timer is stopped.
     */
    private Subscription getFrontBackSubscription() {
        return RxBus.getDefault().toObservable(AppFrontBackStatus.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppFrontBackStatus>() {
                    @Override
                    public void call(AppFrontBackStatus appFrontBackStatus) {
                        isFrontStatus = appFrontBackStatus.isFrontStatus;
                        //防止多次更新数据
                        if (isFrontStatus && pollingSubscribe != null && pollingSubscribe.isUnsubscribed()) {
                            pollingSubscribe = getPollingSubscribe();
                        } else if (!isFrontStatus) {
                            unsubscribe(pollingSubscribe);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    @OnClick({R.id.ll_photo, R.id.tv_send, R.id.iv_speak, R.id.iv_keyboard,
            R.id.ll_capture, R.id.ll_medical_course, R.id.ll_prescription, R.id.iv_statistics, R.id.iv_add,
            R.id.ll_class_photo, R.id.ll_class_capture, R.id.ll_class_push, R.id.ll_class_template
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_speak:
                //录音：设置VISIBLE
                showRecordButtonByVersion();
                break;
            case R.id.iv_keyboard:
                // Switches back to text mode; it is the reverse of showRecordButton.
                ivSpeak.setVisibility(View.VISIBLE);
                ivKeyboard.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);

                btnSpeak.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(etContent, mContext);
                break;
            case R.id.tv_send:
                sendReply();
                break;
            case R.id.iv_add:

                // Class groups (topicId set) toggle llClassMedia, showing llClassMore only when
                // doctorFlag is "1"; other chats toggle llMedia. Opening a panel scrolls to the
                // newest message.
                if (topicId != null && !"".equals(topicId) && !"null".equals(topicId)) {

                    if (llClassMedia.getVisibility() == View.VISIBLE) {
                        llClassMedia.setVisibility(View.GONE);
                    } else {
                        llClassMedia.setVisibility(View.VISIBLE);
                        if (doctorFlag == "1") {
                            llClassMore.setVisibility(View.VISIBLE);
                        } else {
                            llClassMore.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                } else {
                    if (llMedia.getVisibility() == View.VISIBLE) {
                        llMedia.setVisibility(View.GONE);
                    } else {
                        llMedia.setVisibility(View.VISIBLE);
                        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
                // The keyboard is hidden whether the panel opened or closed, so it does not sit
                // over the panel.
                KeyboardUtils.hideSoftInput(mContext);
                break;

            case R.id.ll_photo://照片
                openImageSelectorByVersion();
                break;
            case R.id.ll_capture:
            case R.id.ll_class_capture://拍照
                //视频通话中不能调用相机
                if (DataCache.getInstance().isVideoChatting()) {
                    showToast("您正在视频通话中,无法调用相机!");
                    break;
                }
                openCameraByVersion();
                break;
            case R.id.ll_medical_course://电子病历
                // The picker does not return records in the intent; onActivityResult reads the
                // chosen ones from DataCache.
                Intent intent = new Intent(this, MedicalRecordListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MEDICAL_RECORD);
                break;
            case R.id.ll_prescription://处方
                startActivityForResult(new Intent(this, AddPrescriptionActivity.class), REQUEST_CODE_MEDICAL_PRESCRIPTION);
                break;
            case R.id.iv_statistics:
                // This icon is shown only when getSpecialClassList finds a topicId.
                Intent intent1 = new Intent(this, StatisticsInClassActivity.class);
                intent1.putExtra("groupId", targetId);
                intent1.putExtra("topicId", topicId);
                startActivity(intent1);
                break;
            case R.id.ll_class_template://模板
                showTemplateDialog();
                break;
            case R.id.ll_class_photo://相册
                openImageSelectorByVersion();
                break;
            case R.id.ll_class_push://推送
                Intent intent2 = new Intent(this, PushPlanActivity.class);

                intent2.putExtra("topicId", topicId);
                intent2.putExtra("groupId", targetId);
                startActivity(intent2);

                break;
        }
    }

    private void showTemplateDialog() {

        // GetModelList returns its result directly, so it runs on a new thread and the dialog is
        // built back on the UI thread. On success the cached reply list is replaced and the dialog
        // inserts the chosen template into etContent.
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageModel messageModel = MessageService.getInstance().GetModelList(mUser.doctor_id);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (messageModel.success) {
                            mReplyLists.clear();
                            mReplyLists.addAll(messageModel.data.replyList);
                            TemplateDialog dialog = new TemplateDialog(mReplyLists, etContent);
                            dialog.show(getSupportFragmentManager());
                        } else {
                            showToast("请求失败");
                        }
                    }
                });
            }
        }).start();
    }


    //---------------------------------------6.0后检测权限------------------------------------------
    protected void toILiveActivityByVersion(String identifier, boolean isVideoChat, String roomId, GroupDoctorAndExpert.Friend.Expert expert) {
        // On API 23 and up the dispatcher asks for the permissions named on toILiveActivity before
        // calling it; older versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ExpertChatActivityPermissionsDispatcher.toILiveActivityWithCheck(this, identifier, isVideoChat, roomId, expert);
        } else {
            toILiveActivity(identifier, isVideoChat, roomId, expert);
        }
    }

    protected void openImageSelectorByVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ExpertChatActivityPermissionsDispatcher.openImageSelectorWithCheck(this);
        } else {
            openImageSelector();
        }
    }


    /**
     * Needs storage, camera and audio. The group flag passed on uses the same groupCount rule as
     * onCreate.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO})
    public void toILiveActivity(String identifier, boolean isVideoChat, String roomId, GroupDoctorAndExpert.Friend.Expert expert) {
        ILiveActivity.start(this, identifier, isVideoChat, groupCount != null
                && !TextUtils.isEmpty(groupCount)
                && !"0".equals(groupCount), roomId, expert);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void openImageSelector() {
        // Up to six images, with no camera tile; the paths come back under "select_result" in
        // onActivityResult.
        MultiImageSelector.create()
                .multi()
                .count(6)
                .showCamera(false)
                .start(this, REQUEST_CODE_IMAGE);
    }

    protected void openCameraByVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ExpertChatActivityPermissionsDispatcher.openCameraWithCheck(this);
        } else {
            openCamera();
        }
    }

    /**
     * Needs storage and camera; MyCameraActivity returns its paths under "files".
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void openCamera() {
        Intent intent = new Intent(mContext, MyCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * android6.0以上申请权限时的逻辑
     * 6.0以下直接判断录音权限。
     */
    protected void showRecordButtonByVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ExpertChatActivityPermissionsDispatcher.showRecordButtonWithCheck(this);
        } else {
            //判断录音权限
            if (CommonlyUsedTools.isVoicePermission()) {
                showRecordButton();
            } else {
                // Below API 23 there is no runtime prompt, so a failed check only tells the user
                // to enable recording in settings.
                showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
            }
        }
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void showRecordButton() {
        ivSpeak.setVisibility(View.GONE);
        ivKeyboard.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);

        btnSpeak.setVisibility(View.VISIBLE);
        etContent.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(mContext);
    }

    public void sendReply() {
        String s = etContent.getText().toString();
        // The @ ids are read before the box is cleared below.
        List<String> atId = etContent.getServiceId();
        if (TextUtils.isEmpty(s)) {
            showToast("内容不能为空！");
        } else {
            etContent.setText("");
            // atFlag is "A" with an empty list when the ids include "allperson", "S" with the ids
            // otherwise, and "P" when nobody is mentioned. Example: ["allperson", "d7"] sends "A"
            // with no ids.
            if (atId != null && !atId.isEmpty()) {

                if (atId.contains("allperson")) {

                    sendMessage(s, "T", "", "A", new ArrayList<String>());
                } else {
                    sendMessage(s, "T", "", "S", atId);
                }
            } else {
                sendMessage(s, "T", "", "P", new ArrayList<String>());
            }

        }
    }

    /**
     * Used for non-text messages and call events: no mentions, so atFlag "P" and an empty user
     * list.
     */
    public void sendMessage(String content, String msgType, String additionalInfo) {
        sendMessage(content, msgType, additionalInfo, "P", new ArrayList<String>());
    }

    /**
     * Builds the request from the current doctor, category and targetId; duration is set only for
     * audio ("A"). On success a local copy is appended at once, and the next poll replaces the
     * whole list from the server.
     */
    public void sendMessage(final String content, final String contentType, final String additionalInfo, String atFlag, List<String> userList) {
        ChatMessageReq req = new ChatMessageReq();
        req.fromId = doctorId;
        req.doctorHeadUrl = MyApplication.getInstance().getDoctorAvatarUrl();
        req.content = content;
        req.msgCategory = category;
        req.msgType = contentType;
        if ("A".equals(contentType)) {
            req.duration = "" + mAudioDuration;
        }
        req.status = "1";
        req.additionalInfo = additionalInfo;
        req.toId = targetId;
        req.atFlag = atFlag;
        req.userList = userList;
        JklApi.getIns().sendMessage(req)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        etContent.setText("");
                        ChatMessage chatMessage = buildChatMessage(content, contentType, additionalInfo);
                        addChatMessageView(chatMessage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("进入房间失败");
                        // On failure text comes back only for type "T" and only if the box is
                        // still empty, so anything typed since is not overwritten.
                        if ("T".equals(contentType) && etContent.getText().toString().length() == 0) {
                            etContent.setText(content);
                        }
                        showToast("发送失败");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results do nothing.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE://相册
                // Each image is a separate upload and message, and every call gets the batch size
                // for the progress check.
                List<String> images = data.getStringArrayListExtra("select_result");
                uploadIndex = 0;
                DialogUtil.showProgress(mContext);
                for (int i = 0; i < images.size(); i++) {
                    String image = images.get(i);
                    uploadFile(image, images.size());
                }
                break;
            case REQUEST_CODE_MEDICAL_RECORD://电子病历
                // Each selected record is sent as a "B" message with the CaseInfo as JSON in
                // additional info.
                for (CaseInfo caseInfos : DataCache.getInstance().getCaseInfoList()) {
                    sendMessage("", "B", new Gson().toJson(caseInfos));
                }
                break;
            case REQUEST_CODE_CAMERA://相机拍照
                Bundle bundle = data.getExtras();
                ArrayList<String> files = bundle.getStringArrayList("files");
                // A null or empty list from the camera sends nothing and shows no progress.
                if (files != null && files.size() != 0) {
                    {
                        uploadIndex = 0;
                        DialogUtil.showProgress(mContext);
                        for (int i = 0; i < files.size(); i++) {
                            String image = files.get(i);
                            uploadFile(image, files.size());
                        }
                    }
                }
                break;

            case REQUEST_CODE_MEDICAL_PRESCRIPTION://处方开药
                // The prescription id goes out as a "C" message with empty content.
                String prescriptionId = data.getStringExtra("prescriptionId");
                sendMessage("", "C", prescriptionId);
                break;
            // Request code 6 with RESULT_OK closes the chat.
            case 6:
                finish();
                break;
        }
    }


    /**
     * @param file 文件路径
     * @param size 文件数量
     */
    protected void uploadFile(String file, final int size) {
        // The counter rises when the upload starts, not when it finishes. On success the first
        // returned file's content type becomes the message type and its URL the additional info;
        // any failure dismisses the progress dialog for the whole batch.
        uploadIndex += 1;
        String id = getUUID();
        //1.上传文件
        UploadFileUtils.uploadImageAsyn(this, id, "SJ", "1", Arrays.asList(file), new UploadFileUtils.UploadCallBack() {
            @Override
            public void onUploadSuccess(PostFile4Json postFile4Json, List<String> files) {
                if (uploadIndex == size) {
                    DialogUtil.dismissProgress();
                }
                sendMessage("", postFile4Json.data.get(0).contentType, postFile4Json.data.get(0).fileUrl);

            }

            @Override
            public void onUploadFailed(PostFile4Json postFile4Json) {
                DialogUtil.dismissProgress();
                showToast("文件上传失败!");
            }
        });
    }


    private String getUUID() {
        return PhoneUtil.generateUUID();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and animation are released only while a voice message is playing.
        if (currentPlay) {
            mediaPlayer.release();
            vp.animationDrawable.stop();
            currentPlay = false;
        }
        //更新离开会话
        updateChatStatus("0");
        unsubscribe(pollingSubscribe);
        unsubscribe(frontBackSubscription);
        unsubscribe(groupNameSubscription);
        RxBusNew.getInstance().unregister(ILiveMessage.class, iLiveMessageObservable);
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    /**
     * Skips null or already ended subscriptions, so it can be called more than once.
     */
    private void unsubscribe(Subscription polling) {
        if (polling != null && !polling.isUnsubscribed()) {
            polling.unsubscribe();
        }
    }

    /**
     * 更新状态 1当前在聊天界面 0已离开聊天
     */
    private void updateChatStatus(String status) {
        // The result is ignored; failures are only printed.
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


    @Override
    public void onBackPressed() {
        // Back closes an open panel first, regular then class, and leaves the screen only when
        // neither is showing.
        if (llMedia.getVisibility() == View.VISIBLE) {
            llMedia.setVisibility(View.GONE);
        } else if (llClassMedia.getVisibility() == View.VISIBLE) {
            llClassMedia.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //构建ChatMessage
    protected ChatMessage buildChatMessage(String content, String msg_type, String additional_info) {
        // A local copy for display only: sender and avatar are the current doctor's, and no send
        // time or name is set.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.content = content;
        chatMessage.msg_type = msg_type;
        chatMessage.duration = "" + mAudioDuration;
        chatMessage.doctor_head_url = MyApplication.getInstance().getDoctorAvatarUrl();
        chatMessage.from_id = mUser.doctor_id;
        chatMessage.additional_info = additional_info;
        return chatMessage;
    }

    private void addChatMessageView(ChatMessage chatMessage) {
        mAdapter.addData(chatMessage);
        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Long toasts naming the permissions to enable by hand: storage here, then audio and storage,
     * then audio, camera and storage.
     */
    void showNeverAskForStorage() {
        Toast.makeText(this, "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开录音及读写手机存储权限，否则无法正常使用该功能",
                Toast.LENGTH_LONG).show();
    }

    void showNeverAskTip0() {
        Toast.makeText(this, "请手动到权限管理中打开录音、相机及读写手机存储权限，否则无法正常使用该功能",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer to the dispatcher so a call waiting on a permission can go on once
        // it is granted.
        ExpertChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //获取群成员列表
    private void getSpecialClassUserList(String roomId) {

        // The whole list replaces patients on success and is what the @ picker shows.
        JklApi.getIns().getSpecialClassUserList(roomId)
                .subscribe(new ProgressSubscriber<List<ChatPatient>>(this) {
                    @Override
                    public void onSuccess(List<ChatPatient> t) {

                        patients = t;

                    }
                });
    }

    //获取群信息，更新标题和统计入口
    private void getSpecialClassList() {

        // The title shows the group name with users plus doctors, e.g. 3 users and 2 doctors give
        // "Name(5)". topicId set here decides the statistics icon, the panel used and the member
        // screen.
        JklApi.getIns().getSpecialClassList(targetId)
                .subscribe(new ProgressSubscriber<ChatMembers>(this) {

                    @Override
                    public void onSuccess(ChatMembers t) {
                        num = t.userInfoList.size() + t.doctorInfoList.size();
                        ExpertChatActivity.this.setTitle(t.groupName + "(" + num + ")");
                        topicId = t.topicId;
                        if (topicId != null && !"".equals(topicId) && !"null".equals(topicId)) {
                            ivStatistics.setVisibility(View.VISIBLE);
                        } else {
                            ivStatistics.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the role and group info are refreshed after
        // visits to other screens.
        super.onResume();
        getDoctorRole();
        if ("G".equals(category)) {
            getSpecialClassList();
        }

    }

    //获取医生角色，"1"、"2"原样保存，其它为"0"
    public void getDoctorRole() {

        // doctorFlag stays "0" until this succeeds; it controls llClassMore and is passed to the @
        // picker.
        JklApi.getIns().getDoctorRole(doctorId)
                .subscribe(new ProgressSubscriber<DoctorRole>(this) {

                    @Override
                    public void onSuccess(DoctorRole t) {

                        if ("1".equals(t.doctorRole)) {
                            doctorFlag = "1";
                        } else if ("2".equals(t.doctorRole)) {
                            doctorFlag = "2";
                        } else {
                            doctorFlag = "0";
                        }

                    }
                });
    }

}
