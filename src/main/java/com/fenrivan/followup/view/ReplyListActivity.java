/*
 * Shows and drives a doctor's message thread with one patient. The reply list comes from
 * ZzkService.queryReplyList and fills mData, the list the RecyclerView adapter shows. The same
 * response carries the XMPP credentials, so the first load opens a chat connection to the patient.
 * Text, picked or captured images and recorded audio all end in send(): media is uploaded first,
 * and the returned file info is passed along. send() stores the reply through MessageService on a
 * background thread, then reloads the list and pushes an XMPP message, while XMPP messages from
 * the patient also trigger a reload. Unsent text is kept in SPUtils under doctorId + userId and
 * restored when the screen opens.
 */
package com.fenrivan.followup.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ConstICare;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.BaseImg;
import com.fenrivan.followup.entity.MessageInfo;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.PostFile4Json;
import com.fenrivan.followup.entity.ReplyInfo;
import com.fenrivan.followup.entity.ReplyList4Json;
import com.fenrivan.followup.entity.VoicePlayItem;
import com.fenrivan.followup.entity.XuanJiao;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.util.ImageUtils;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.StatusUtils;
import com.fenrivan.followup.util.UploadFileUtils;
import com.fenrivan.followup.util.WindowUtil;
import com.fenrivan.followup.view.office.TemplateDialog;
import com.fenrivan.followup.widget.PopReplyMenu;
import com.fenrivan.followup.xmpp.FileExtension;
import com.fenrivan.followup.xmpp.MyHostnameVerifier;
import com.fenrivan.followup.xmpp.MyTrustManager;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.media.RecordButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import rx.functions.Action1;

@RuntimePermissions
public class ReplyListActivity extends LoginDoctorFilterActivity implements ReplyListAdapterNew.ChangeStatus {

    /**
     * Request code for the gallery picker. Camera results come back to onActivityResult under 1002
     * instead.
     */
    private static final int REQUEST_CODE_IMAGE = 0;

    @BindView(R.id.lv_data)
    RecyclerView lv_data;
    /**
     * Kept as a field so loadDateTaskNew can call scrollToPositionWithOffset on it after each
     * load.
     */
    private LinearLayoutManager eastLinearLayoutManager;

    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Not read by any code in this class.
     */
    public CourseListFrAdapter courseListAdapter;

    /**
     * Read from the intent. It is part of the draft key, the reply query and the mark-read calls.
     */
    public String userId;
    /**
     * May be empty at start; loadDateTaskNew fills it from the response. The save-image menu entry
     * refuses to act while it is empty.
     */
    public String healingId;
    /**
     * Falls back to the logged-in doctor's id when the intent has none.
     */
    private String doctorId;
    /**
     * Passed to queryReplyList. When it is empty, the top-right menu is shown.
     */
    private String replyId;
    /**
     * Set by getUUID() just before an upload. The same value is then sent as the reply's uuid, so
     * the stored reply and the uploaded file share one id.
     */
    private String uUID;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_speak)
    RecordButton btnSpeak;
    @BindView(R.id.iv_keyboard)
    ImageView ivKeyboard;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;
    public List<BaseImg> images;

    /**
     * The one adapter instance created in initViewAndDate. loadDateTaskNew refreshes it through
     * setNewData rather than replacing it.
     */
    private ReplyListAdapterNew mAdapter;

    /**
     * Any non-empty value makes the top-right menu visible, even when replyId is set.
     */
    private String pushFlag;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Rebuilt from scratch by initImgList each time the image screen is opened.
     */
    public List<BaseImg> imgList = new ArrayList<>();
    /**
     * Read once when the screen starts. It gates the add, speak and send buttons for the life of
     * the activity.
     */
    private boolean isFreeMessage;
    /**
     * True means an empty text reply is rejected. uploadFile sets it to false so a media reply
     * goes out even with an empty text box, and send() sets it back to true after either outcome.
     */
    private Boolean isBlank = true;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place on
     * every load.
     */
    private List<ReplyInfo> mData = new ArrayList<>();

    /**
     * Recording length from the last finished recording. send() copies it into timeLength of every
     * message it builds.
     */
    private int mSpeechTime;
    /**
     * Rebuilt by each send() call and read by that call's background thread.
     */
    private MessageInfo mInfo;
    private String key;
    private String messageId;
    /**
     * This field and docUnifiedUserId come from the reply-list response and are used as the XMPP
     * login name and password.
     */
    private String docPassword;
    private String docUnifiedUserId;
    /**
     * The patient's XMPP local name. It builds the chat JID and filters incoming messages.
     */
    private String unifiedUserId;
    /**
     * Created only once, on the first successful list load, and disconnected in onDestroy.
     */
    private XMPPTCPConnection mXMPPTCPConnection;
    private ChatManager manager;
    /**
     * Stays null until login succeeds and createConn runs; until then sendMessage sends nothing
     * over XMPP.
     */
    private Chat userChat;
    private PopReplyMenu popWinMenu;
    /**
     * onDestroy stops vp's animation only while this is true. The player itself is released there
     * in every case.
     */
    public Boolean currentPlay = false;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public AnimationDrawable animationDrawable;
    public VoicePlayItem vp = new VoicePlayItem();

    /**
     * Reused for each template dialog; it is cleared before refilling so repeated opens do not
     * stack entries.
     */
    private List<MessageModel.DataEntity.ReplyListEntity> mReplyLists = new ArrayList<>();
    /**
     * Becomes true only after a load that fills the list. The save-image menu entry returns early
     * until then.
     */
    private boolean isFinishLoading = false;

    /**
     * Binds the views first, because everything after reads or configures the bound fields. It
     * then reads the intent extras, builds the adapter over mData and starts the first load.
     */
    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_reply_list);
        ButterKnife.bind(this);
        MyApplication.getInstance().init(this);
        userId = getIntent().getStringExtra("userId");
        healingId = getIntent().getStringExtra("healingId");
        doctorId = getIntent().getStringExtra("doctorId");
        replyId = getIntent().getStringExtra("replyId");
        key = getIntent().getStringExtra("key");
        pushFlag = getIntent().getStringExtra("push_flag");
        messageId = getIntent().getStringExtra("messageId");
        // Example: a push opened without a doctorId extra uses the current doctor's id, which also
        // keeps the draft key and the queries consistent.
        if (TextUtils.isEmpty(doctorId)) {
            doctorId = getCurrDoctorICare().doctor_id;
        }

        // 免费留言功能
        isFreeMessage = MyApplication.getInstance().getIsFreeMessage();

        setTitle("留言");

        // Must run before setEtContentDefault, so the text watcher is already attached and enables
        // the send button when a draft is restored.
        initView();

        setRightVisibility();

        eastLinearLayoutManager = new LinearLayoutManager(this);
        eastLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_data.setLayoutManager(eastLinearLayoutManager);
        mAdapter = new ReplyListAdapterNew(mData, this);
        mAdapter.setChangeStatus(this);
        lv_data.setAdapter(mAdapter);

        setEtContentDefault();
        loadDateTaskNew();
    }

    /**
     * Saves the trimmed draft under doctorId concatenated with userId, or removes that key when
     * the box is blank or only spaces. setEtContentDefault reads the same key back.
     */
    @Override
    public void leftBackDoing() {
        if (etContent.getText().toString().trim().length() > 0) {
            SPUtils.putNoClear(this, doctorId + userId, etContent.getText().toString().trim());
        } else {
            SPUtils.removeNoClear(this, doctorId + userId);
        }
    }

    /**
     * The menu shows when the thread was opened without a specific replyId, or from a push.
     * loadDateTaskNew calls this again after it fills healingId.
     */
    private void setRightVisibility() {
        if (TextUtils.isEmpty(replyId) || !TextUtils.isEmpty(pushFlag)) {
            tvRightImage.setVisibility(View.VISIBLE);
            tvRightImage.setImageResource(R.drawable.ic_reply_right);
            tvRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initReplyPop();
                }
            });
        } else {
            tvRightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the input area. A finished recording with a non-empty path is uploaded like an image.
     * The send button is enabled only while the box holds text, counting spaces. When the soft
     * keyboard opens, the media panel closes and the list jumps to its last item.
     */
    private void initView() {
        String savePath = Environment.getExternalStorageDirectory() + "/" + FileUtils.getAudioName();
        btnSpeak.setSavePath(savePath);

        btnSpeak.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                if (!TextUtils.isEmpty(audioPath)) {
                    // Must be stored before uploadFile, because the eventual send() copies
                    // mSpeechTime into timeLength.
                    mSpeechTime = time;
                    uploadFile(audioPath);
                }
            }
        });
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                if (etContent.getText().toString().length() == 0) {
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(true);
                }
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height of zero means the keyboard closed; that case changes nothing.
                if (height > 0) {
                    if (llMedia.getVisibility() == View.VISIBLE) {
                        llMedia.setVisibility(View.GONE);
                    }
                    lv_data.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Add, speak and send are blocked with a toast when free messaging is off. Photo, camera,
     * education material and template are not gated here.
     */
    @OnClick({R.id.ll_photo, R.id.ll_capture, R.id.ll_xuan_jiao, R.id.ll_template, R.id.iv_speak, R.id.iv_keyboard, R.id.tv_send, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // 免费留言功能
                if (isFreeMessage) {

                    if (llMedia.getVisibility() == View.VISIBLE) {
                        llMedia.setVisibility(View.GONE);
                    } else {
                        llMedia.setVisibility(View.VISIBLE);
                    }
                    // Hides the keyboard 300 ms after the panel visibility is changed, not at
                    // once.
                    llMedia.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.hideSoftInput(mContext);
                        }
                    }, 300L);
                } else {
                    showToast("请打开患者免费留言功能，在发送！");
                }
                break;
            case R.id.iv_speak:

                // 免费留言功能
                if (isFreeMessage) {
                    showRecordButtonByVersion();
                } else {
                    showToast("请打开患者免费留言功能，在发送！");
                }
                break;
            // Undoes showRecordButton: it brings back the text box and send button, hides the
            // record button and opens the keyboard on the text box.
            case R.id.iv_keyboard:
                ivSpeak.setVisibility(View.VISIBLE);
                ivKeyboard.setVisibility(View.GONE);

                tvSend.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.GONE);

                etContent.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(etContent, mContext);
                break;
            case R.id.tv_send:
                // 免费留言功能
                if (isFreeMessage) {
                    sendReply();
                } else {
                    showToast("请打开患者免费留言功能，再发送！");
                }
                break;
            case R.id.ll_photo:
                openImageSelectorByVersion();
                break;
            case R.id.ll_capture:
                openCameraByVersion();
                break;
            case R.id.ll_xuan_jiao:
                showXuanJiaoDialog();
                break;
            case R.id.ll_template:
                showTemplateDialog();
                break;
        }
    }

    /**
     * On API 23 and above, the generated dispatcher asks for storage permission and then calls
     * openImageSelector. Below that, the permissions are already granted at install time.
     */
    private void openImageSelectorByVersion() {
        if (Build.VERSION.SDK_INT >= 23) {
            ReplyListActivityPermissionsDispatcher.openImageSelectorWithCheck(this);
        } else {
            openImageSelector();
        }
    }

    /**
     * Single selection with no camera tile, so onActivityResult only reads the first entry of
     * "select_result".
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openImageSelector() {
        MultiImageSelector.create()
                .single()
                .showCamera(false)
                .start(this, REQUEST_CODE_IMAGE);
    }

    private void openCameraByVersion() {
        if (Build.VERSION.SDK_INT >= 23) {
            ReplyListActivityPermissionsDispatcher.openCameraWithCheck(ReplyListActivity.this);
        } else {
            openCamera();
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera() {
        ImageUtils.openCamera(mContext);
    }

    /**
     * Below API 23 there is no runtime prompt, so CommonlyUsedTools.isVoicePermission decides
     * whether recording mode can open; otherwise a toast is shown.
     */
    private void showRecordButtonByVersion() {
        if (Build.VERSION.SDK_INT >= 23) {
            ReplyListActivityPermissionsDispatcher.showRecordButtonWithCheck(this);
        } else if (CommonlyUsedTools.isVoicePermission()) {
            showRecordButton();
        } else {
            showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
        }
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void showRecordButton() {
        ivSpeak.setVisibility(View.GONE);
        ivKeyboard.setVisibility(View.VISIBLE);

        tvSend.setVisibility(View.GONE);
        btnSpeak.setVisibility(View.VISIBLE);

        etContent.setVisibility(View.GONE);

        ivSpeak.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(mContext);
            }
        }, 300L);

    }

    /**
     * Loads the education list for the current team and doctor and shows it in XuanJiaoDialog. An
     * empty team id is sent as "0".
     */
    private void showXuanJiaoDialog() {
        String teamId = getMyApplication().getCurrentTeamId();
        teamId = TextUtils.isEmpty(teamId) ? "0" : teamId;
        ZzkService.getInstance().getXuanJiaoList(teamId, doctorId)
                .subscribe(new ProgressSubscriber<List<XuanJiao>>(mContext) {
                    @Override
                    public void onSuccess(List<XuanJiao> xuanJiaos) {
                        XuanJiaoDialog xuanJiaoDialog = new XuanJiaoDialog(xuanJiaos);
                        xuanJiaoDialog.show(getSupportFragmentManager());
                    }
                });
    }

    /**
     * MessageService.GetModelList is a blocking call, so it runs on a new thread and the dialog is
     * built back on the UI thread. TemplateDialog receives etContent together with the template
     * list.
     */
    private void showTemplateDialog() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MessageModel messageModel = MessageService.getInstance().GetModelList(mUser.doctor_id);

                ReplyListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (messageModel.success) {
                            mReplyLists.clear();
                            mReplyLists.addAll(messageModel.data.replyList);
                            TemplateDialog templateDialog = new TemplateDialog(mReplyLists, etContent);
                            templateDialog.show(getSupportFragmentManager());
                        } else {
                            ReplyListActivity.this.showToast("请求失败");
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Text send from the send button: flag true turns on the empty check and clears the draft.
     */
    public void sendReply() {
        sendReply(true, "", "", "");
    }

    /**
     * The message text comes from etContent's tag when one is set; the tag is cleared so it is
     * used once. Otherwise it comes from the visible text. With flag false (media), no empty check
     * runs and any typed text travels as the content of the media reply. Example: typing "ok" and
     * then picking a photo sends "ok" with the photo's fileUrl.
     */
    public void sendReply(Boolean flag, String uuid, String contentType, String fileUrl) {
        String content;
        if (etContent.getTag() != null) {
            content = etContent.getTag().toString();
            etContent.setTag(null);
        } else {
            content = etContent.getText().toString();
        }
        if (flag) {
            // An empty text reply is rejected only while isBlank is true, which covers every text
            // send because send() restores it.
            if (isBlank && TextUtils.isEmpty(content)) {
                showToast("内容不能为空！");
                return;
            }
            SPUtils.removeNoClear(this, doctorId + userId);
            etContent.setText("");
        }

        send(uuid, content, contentType, fileUrl);
    }

    public void send(String content) {
        send("", content, "", "");
    }

    /**
     * Builds a doctor-side reply ("D") authored by the current doctor and stores it through
     * MessageService on a background thread. The result is handled on the UI thread. On success
     * the box is cleared, the list reloads and the same content is pushed to the patient over
     * XMPP; on failure the server message is shown.
     */
    public void send(final String uuid, final String content, final String contentType, final String fileUrl) {
        mInfo = new MessageInfo();
        mInfo.doctorId = doctorId;
        mInfo.userId = userId;
        mInfo.replyContent = content;
        mInfo.replyType = "D";
        mInfo.disabled = "0";
        mInfo.createId = getCurrDoctorICare().doctor_id;
        mInfo.uuid = uuid;
        mInfo.timeLength = mSpeechTime + "";
        mInfo.msgId = messageId;
        showProgress();
        new Thread() {
            BaseBeanMy bbm;

            @Override
            public void run() {
                bbm = MessageService.getInstance().sendMessage(mInfo);
                ReplyListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        // The XMPP push happens only after the server has stored the reply, so the
                        // patient is never notified about a reply that failed to save.
                        if (bbm.success) {
                            showToast("发送成功");
                            if (!TextUtils.isEmpty(content)) {
                                etContent.setText("");
                            }
                            loadDateTaskNew();
                            isBlank = true;
                            sendMessage(content, uuid, contentType, fileUrl);
                        } else {
                            showToast(bbm.msg);
                            isBlank = true;
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * For the gallery (REQUEST_CODE_IMAGE) and the camera (1002), the file is compressed before
     * upload; the last argument is false for gallery files and true for camera photos. Any result
     * other than OK restores the saved draft into the text box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {  //OK
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:
                    List<String> result = data.getStringArrayListExtra("select_result");
                    String compressPath = ImageUtils.compressImage(this, result.get(0), false);
                    uploadFile(compressPath);
                    break;
                case 1002:
                    String tookPhotoPath = ImageUtils.getTookPhotoPath();
                    compressPath = ImageUtils.compressImage(this, tookPhotoPath, true);
                    uploadFile(compressPath);
                    break;
            }
        } else {
            // 如果拍完照片没保存，再把键盘textview内容拿出来。
            setEtContentDefault();
        }

    }

    /**
     * Uploads a single file under a fresh uuid, with "SJ" and "1" passed as given. On success, the
     * first returned entry's contentType and fileUrl go to sendReply with flag false. On failure,
     * only a toast is shown and nothing is sent.
     */
    private void uploadFile(String path) {
        DialogUtil.showProgress(this);
        List<String> files = Arrays.asList(path);
        UploadFileUtils.uploadImageAsyn(this, getUUID(), "SJ", "1", files, new UploadFileUtils.UploadCallBack() {
            @Override
            public void onUploadSuccess(PostFile4Json result, List<String> filePaths) {
                DialogUtil.dismissProgress();

                isBlank = false;
                sendReply(isBlank, uUID, result.data.get(0).contentType, result.data.get(0).fileUrl);
            }

            @Override
            public void onUploadFailed(PostFile4Json result) {
                DialogUtil.dismissProgress();
                showToast("文件上传失败!");
            }
        });
    }

    /**
     * Generates a new id and also stores it in uUID, which the upload callback reads back.
     */
    private String getUUID() {
        uUID = PhoneUtil.generateUUID();
        return uUID;
    }

    /**
     * 回调方法，修改消息已读状态
     */
    @Override
    public void changeStatus() {
        // Fires one request to mark this patient's abnormal-reminder messages as read for this
        // doctor. A success result is only logged.
        ZzkService.getInstance().setAbnormalReminderCsmMsgRead(userId, doctorId).subscribe(new Action1<HttpResult>() {
            @Override
            public void call(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    LogUtils.i("状态修改成功");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.i("状态修改成功");

            }
        });
    }

    /**
     * userId is copied into a final local so the nested callbacks can use it. Each successful load
     * marks the thread read, refreshes the XMPP credentials and, the first time only, opens the
     * XMPP connection.
     */
    private void loadDateTaskNew() {
        final String userId = this.userId;
        ZzkService.getInstance().queryReplyList(doctorId, userId, replyId).subscribe(
                new ProgressSubscriber<ReplyList4Json.ReplyData>(this) {
                    @Override
                    public void onSuccess(ReplyList4Json.ReplyData replyData) {
                        ZzkService.getInstance().updateCsmMsgRead(userId, doctorId).subscribe(new Action1<HttpResult>() {
                            @Override
                            public void call(HttpResult httpResult) {
                                LogUtils.i("状态修改成功");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtils.i("状态修改成功");
                            }
                        });
                        unifiedUserId = replyData.unifiedUserId;
                        docUnifiedUserId = replyData.docUnifiedUserId;
                        docPassword = replyData.docPassword;
                        // Reloads happen after every send and every incoming message; this check
                        // keeps them from opening a second connection.
                        if (mXMPPTCPConnection == null) {
                            initXMPPTCPConnection();
                        }
                        // Fills healingId from the server only when the intent gave none; a value
                        // passed in the intent is kept.
                        if (TextUtils.isEmpty(healingId)) {
                            healingId = replyData.healingId;
                            setRightVisibility();
                        }
                        // The no-data view shows only when both the response and the current list
                        // are empty.
                        if (replyData.replyList.size() == 0 && mData.size() == 0) {
                            showNoData(true);
                        } else {
                            showNoData(false);
                            mData.clear();
                            mData.addAll(replyData.replyList);
                            mAdapter.setNewData(mData);
                            mAdapter.userProfilePhotoUrl = replyData.userProfilePhotoUrl;
                            mAdapter.userName = replyData.userName;
                            mAdapter.gender = replyData.gender;
                            isFinishLoading = true;

                            // resultIndex is 1-based. For example, "3" highlights position 2 with
                            // key and scrolls there. Without it, the list scrolls to the last
                            // reply.
                            if (!TextUtils.isEmpty(replyData.resultIndex)) {
                                mAdapter.setIndex(Integer.parseInt(replyData.resultIndex) - 1, key);
                            }
                            if (!TextUtils.isEmpty(replyData.resultIndex)) {
                                eastLinearLayoutManager.scrollToPositionWithOffset(Integer.parseInt(replyData.resultIndex) - 1, 0);
                            } else {
                                eastLinearLayoutManager.scrollToPositionWithOffset(mData.size() - 1, 0);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        ReplyList4Json replyListResult;

        @Override
        protected Void doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            } else {
                final String userId = ReplyListActivity.this.userId;
                if (getCurrDoctorICare() == null) {
                    return null;
                }
                if (TextUtils.isEmpty(doctorId)) {
                    return null;
                }
                replyListResult = MessageService.getInstance().queryReplyList(doctorId, userId, replyId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtil.dismissProgress();
            if (replyListResult == null) {
                return;
            }
            if (this.replyListResult.success) {
                ZzkService.getInstance().updateCsmMsgRead(userId, doctorId).subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        LogUtils.i("状态修改成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("状态修改成功");

                    }
                });
                unifiedUserId = replyListResult.data.unifiedUserId;
                docUnifiedUserId = replyListResult.data.docUnifiedUserId;
                docPassword = replyListResult.data.docPassword;
                if (mXMPPTCPConnection == null) {
                    initXMPPTCPConnection();
                }
                if (TextUtils.isEmpty(healingId)) {
                    healingId = replyListResult.data.healingId;
                    setRightVisibility();
                }
                if (this.replyListResult.data.replyList.size() == 0 && mData.size() == 0) {
                    showNoData(true);
                } else {
                    showNoData(false);
                    mData.clear();
                    mData.addAll(this.replyListResult.data.replyList);
                    mAdapter = new ReplyListAdapterNew(mData, ReplyListActivity.this);
                    mAdapter.userProfilePhotoUrl = this.replyListResult.data.userProfilePhotoUrl;
                    mAdapter.userName = this.replyListResult.data.userName;
                    mAdapter.gender = this.replyListResult.data.gender;
                    mAdapter.setChangeStatus(ReplyListActivity.this);
                    lv_data.setAdapter(mAdapter);
                    isFinishLoading = true;

                    if (!TextUtils.isEmpty(this.replyListResult.data.resultIndex)) {
                        mAdapter.setIndex(Integer.parseInt(this.replyListResult.data.resultIndex) - 1, key);
                    }
                    if (!TextUtils.isEmpty(this.replyListResult.data.resultIndex)) {
                        eastLinearLayoutManager.scrollToPositionWithOffset(Integer.parseInt(this.replyListResult.data.resultIndex) - 1, 0);
                    } else {
                        eastLinearLayoutManager.scrollToPositionWithOffset(mData.size() - 1, 0);
                    }

                }
            } else {
                showNoData(true);
            }

        }
    }

    /**
     * The XMPP disconnect runs on a new thread, because the network must not be used on the main
     * thread. The connection is copied into a final local for that thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentPlay) {
            vp.animationDrawable.stop();
            currentPlay = false;
        }
        mediaPlayer.release();
        final XMPPTCPConnection connection = mXMPPTCPConnection;
        if (connection != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            }).start();
        }
    }

    /**
     * Needs storage permission. It rebuilds imgList, shows a toast and stops when the thread has
     * no images, and otherwise opens ChoosePhotoActivity with the image list and healingId.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showImgCheckDlg() {
        initImgList();
        if (imgList.isEmpty()) {
            showToast("暂无图片");
            return;
        }
        Intent intent = new Intent(this, ChoosePhotoActivity.class);
        intent.putExtra("imgList", (Serializable) imgList);
        intent.putExtra("healingId", healingId);
        startActivity(intent);
    }

    /**
     * Collects the attachment URL of every reply whose content_type is "I" (any case). It walks
     * mData from the end, so imgList comes out in reverse list order.
     */
    public void initImgList() {
        imgList.clear();
        for (int i = mData.size() - 1; i >= 0; i--) {
            if ("I".equalsIgnoreCase(mData.get(i).content_type)) {
                BaseImg img = new BaseImg();
                img.imgUrl = mData.get(i).upload_attachment_url;
                imgList.add(img);
            }
        }
    }

    /**
     * Saves the draft first. An open media panel is closed instead of leaving the screen, so a
     * second back press is needed to exit.
     */
    @Override
    public void onBackPressed() {
        leftBackDoing();
        if (llMedia.getVisibility() == View.VISIBLE) {
            llMedia.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the connection from the host, service name and port in ConstICare, with TLS required
     * and compression off. It then starts connect().
     */
    public void initXMPPTCPConnection() {
        //创建SSL
        SmackConfiguration.DEBUG = false;
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new MyTrustManager()}, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("connecting failed", e);
        }
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setHost(ConstICare.HOST);
        builder.setServiceName(ConstICare.SERVICE_NAME);
        builder.setPort(ConstICare.PORT);
        builder.setCompressionEnabled(false);
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        builder.setCustomSSLContext(sslContext);
        builder.setHostnameVerifier(new MyHostnameVerifier());

        SASLAuthentication.unBlacklistSASLMechanism("SCRAM-SHA-1");
        SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
        SASLAuthentication.unBlacklistSASLMechanism("DIGEST-MD5");
        mXMPPTCPConnection = new XMPPTCPConnection(builder.build());
        connect();
    }

    /**
     * Connects on a background thread if needed and then logs in. A failed connect is only logged,
     * with no retry.
     */
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String connectStatus;
                try {
                    connectStatus = "connect successfull";
                    if (mXMPPTCPConnection.isConnected()) {
                        login(docUnifiedUserId, docPassword);
                    } else {
                        mXMPPTCPConnection.connect();
                        if (mXMPPTCPConnection.isConnected()) {
                            login(docUnifiedUserId, docPassword);
                        } else {
                            connectStatus = "connect failed";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connectStatus = "connect e=" + e.getMessage();
                }

                LogUtils.i(connectStatus);
            }
        }).start();
    }

    /**
     * Runs on its own thread with the credentials from the last list load. It reconnects first if
     * the link dropped, and only after authentication succeeds does createConn set up the chat.
     */
    public void login(final String userName, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mXMPPTCPConnection.isConnected()) {
                        mXMPPTCPConnection.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mXMPPTCPConnection.disconnect();
                }
                Log.i("xmpp", "XMPPService login connected=" + mXMPPTCPConnection.isConnected());
                String loginStatus;
                if (mXMPPTCPConnection.isConnected()) {
                    try {
                        mXMPPTCPConnection.login(userName, password);
                        if (mXMPPTCPConnection.isAuthenticated()) {
                            loginStatus = "登录成功";
                            createConn();
                        } else {
                            loginStatus = "登录失败";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginStatus = "登录异常=" + e.getMessage();
                    }
                } else {
                    loginStatus = "connect failed";
                }
                LogUtils.i(loginStatus);
            }
        }).start();
    }

    //创建聊天对象
    public void createConn() {
    /*
       ChatManager的对象，管理所有聊天
     */
        manager = ChatManager.getInstanceFor(mXMPPTCPConnection);

    /*
      创建聊天对象Chat的对象（获取好友的id）
      participantJid:一般参数是“要与之聊天的好友的Jid@+服务器名”
     */
        userChat = manager.createChat(unifiedUserId + "@" + mXMPPTCPConnection.getServiceName());
        //监听其它聊天对象发来的消息
        manager.addChatListener(new ChatManagerListener() {
            // Covers chats opened by the other side. Their messages count only when the
            // participant's name before "@" equals unifiedUserId and the body is not null. Such a
            // message reloads the list on the UI thread, because Smack calls listeners on its own
            // threads.
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                //不是本地创建的聊天
                if (!createdLocally) {
                    //添加消息监听
                    chat.addMessageListener(new ChatMessageListener() {
                        @Override
                        public void processMessage(Chat messageChat, Message msg) {
                            LogUtils.i("收到的消息--from" + msg.getFrom() + " body:" + msg.getBody());
                            // For example, "abc@host" splits to "abc", which is compared against
                            // unifiedUserId.
                            String[] split = messageChat.getParticipant().split("@");
                            if (split[0].equals(unifiedUserId)) {
                                try {
                                    if (msg.getBody() != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadDateTaskNew();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
        //添加消息监听===用于接收消息
        userChat.addMessageListener(new ChatMessageListener() {
            // Same filter and reload as for remotely created chats, applied to the chat this side
            // opened.
            @Override
            public void processMessage(Chat messageChat, Message msg) {
                LogUtils.i("收到的消息--from" + msg.getFrom() + " body:" + msg.getBody());
                String[] split = messageChat.getParticipant().split("@");
                if (split[0].equals(unifiedUserId)) {
                    try {
                        if (msg.getBody() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadDateTaskNew();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Sends the content as the body with a FileExtension carrying uuid and fileUrl. Content type
     * "I" maps to IMG, "A" to AUDIO, and anything else, including the empty type of text replies,
     * to TEXT. Nothing is sent while userChat is null, and a dropped connection is only printed.
     */
    private void sendMessage(String content, String uuid, String contentType, String fileUrl) {
        //1.创建消息
        Message mMessagee = new Message();
        mMessagee.setBody(content);
        FileExtension mFileExtension = new FileExtension();
        mFileExtension.setUuid(uuid);
        mFileExtension.setFileUrl(fileUrl);
        if ("I".equalsIgnoreCase(contentType)) {
            mFileExtension.setType("IMG");
        } else if ("A".equalsIgnoreCase(contentType)) {
            mFileExtension.setType("AUDIO");
        } else {
            mFileExtension.setType("TEXT");
        }
        mMessagee.addExtension(mFileExtension);

        //2.发送消息
        try {
            if (userChat != null) {
                userChat.sendMessage(mMessagee);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the generated dispatcher when the camera permission is refused; it shows a long
     * toast.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        Toast.makeText(this, "请手动到权限管理中打开相机及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a refused storage permission, used by both the image picker and the image list
     * screen.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForStorage() {
        Toast.makeText(this, "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a refused microphone permission, which leaves voice mode closed.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        ReplyListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Restores the draft saved under doctorId + userId with the cursor at the end. With no draft,
     * the box is cleared.
     */
    private void setEtContentDefault() {
        String noClearString = SPUtils.getStringNoClear(this, doctorId + userId, "");
        if (!TextUtils.isEmpty(noClearString)) {
            etContent.setText(noClearString);
            etContent.setSelection(noClearString.length());
        } else {
            etContent.setText("");
        }
    }

    /**
     * Anchors the menu at the top right, below the header: the y offset is the header height plus
     * the status bar height minus dp_10. It also passes 1.0f and 0.4f to
     * WindowUtil.setBackgroundAlpha.
     */
    private void initReplyPop() {
        popWinMenu = new PopReplyMenu(this, ClickListenerMenu);
        popWinMenu.showAtLocation(llMain, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.dialog_padding), headLayout.getHeight() + StatusUtils.getStatusBarHeight(this) - (int) getResources().getDimension(R.dimen.dp_10));
        WindowUtil.setBackgroundAlpha(mContext, 1.0f, 0.4f);
    }

    /**
     * Both entries dismiss the menu first. Save image needs a finished load and a healingId, and
     * asks for storage permission on API 23 and above. The session entry opens
     * ReplySearchListActivity for this doctor and patient with request code 100.
     */
    private View.OnClickListener ClickListenerMenu = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cl_save_image:
                    popWinMenu.dismiss();
                    if (!isFinishLoading) {
                        return;
                    }
                    if (!TextUtils.isEmpty(healingId)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ReplyListActivityPermissionsDispatcher.showImgCheckDlgWithCheck(ReplyListActivity.this);
                        } else {
                            showImgCheckDlg();
                        }
                    } else {
                        showToast("该病历目前没有就诊，请先创建就诊!");
                    }
                    break;
                case R.id.cl_session:
                    popWinMenu.dismiss();
                    Intent intent = new Intent(ReplyListActivity.this, ReplySearchListActivity.class);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("userId", userId);
                    startActivityForResult(intent, 100);
                    break;
                default:
                    break;
            }
        }

    };
}
