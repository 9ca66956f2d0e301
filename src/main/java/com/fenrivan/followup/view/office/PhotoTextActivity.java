/*
 * Shows one consultation order's message thread and lets the signed-in doctor reply with text, a
 * picked or captured photo, a voice recording, or a stored template. The order number from the
 * launching intent drives loadData, which replaces the list with the whole thread, and each reply
 * is posted through sendReply and followed by another loadData. Photos and recordings first go
 * through uploadFile, whose returned URL becomes the reply's attachment, and the local file is
 * deleted afterwards. From API 23, the photo, camera and record actions go through
 * PhotoTextActivityPermissionsDispatcher, which calls back into the public action methods once
 * permission is held.
 */
package com.fenrivan.followup.view.office;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Consult;
import com.fenrivan.followup.entity.File4Json;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.OrderReply;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.util.ImageUtils;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.media.RecordButton;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class PhotoTextActivity extends LoginDoctorFilterActivity {

    /**
     * Request code for the image picker, matched in onActivityResult next to the 1002 branch that
     * reads the camera photo path.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.iv_keyboard)
    ImageView ivKeyboard;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.btn_speak)
    RecordButton btnSpeak;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_text);
        // Binding must come after setContentView so the bound fields resolve against this layout,
        // and before initData, which uses them.
        ButterKnife.bind(this);
        setTitle("图文咨询详情");
        initData();
    }

    /**
     * Created in initData; onPause asks it for its MediaPlayer, so onPause relies on initData
     * having run in onCreate.
     */
    private PhoneTextAdapter mAdapter;

    /**
     * 录音时长
     */
    private int mSpeechTime;

    private void initData() {

        // Built once per onCreate from external storage and FileUtils.getAudioName(), and handed
        // to the record button as the place it saves audio.
        String savePath = Environment.getExternalStorageDirectory() + "/" + FileUtils.getAudioName();
        btnSpeak.setSavePath(savePath);
        btnSpeak.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            /**
             *
             * @param audioPath 音频文件
             * @param time 音频时长
             */
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                // An empty path means nothing was saved, so nothing is uploaded and mSpeechTime
                // keeps its earlier value.
                if (!TextUtils.isEmpty(audioPath)) {
                    mSpeechTime = time;
                    uploadFile(audioPath);
                }
            }
        });
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                // Keeps the send button usable only while the field has text, so a text reply sent
                // from tv_send carries at least one character.
                if (etContent.getText().toString().length() == 0) {
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(true);
                }
            }
        });
        recyclerView.setAdapter(mAdapter = new PhoneTextAdapter());
        // mOrderNo must be set before loadData runs, and sendReply stamps it on every reply; a
        // missing extra leaves it null.
        mOrderNo = getIntent().getStringExtra("orderNo");
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice message the adapter is playing, so audio does not keep going once the
        // screen leaves the foreground.
        MediaPlayer mediaPlayer = mAdapter.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @OnClick({R.id.ll_photo, R.id.ll_capture, R.id.ll_template, R.id.iv_add, R.id.iv_keyboard, R.id.iv_speak, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_photo:
                openImageSelectorByVersion();
                break;
            case R.id.ll_capture:
                openCameraByVersion();
                break;
            case R.id.ll_template:
                showTemplateDialog();
                break;
            case R.id.iv_add:
                // Toggles the photo, capture and template panel; the keyboard is then hidden 300
                // ms later through a posted runnable rather than at once.
                if (llMedia.getVisibility() == View.VISIBLE) {
                    llMedia.setVisibility(View.GONE);
                } else {
                    llMedia.setVisibility(View.VISIBLE);
                }
                llMedia.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideSoftInput(mContext);
                    }
                }, 300);
                break;
            case R.id.iv_keyboard:
                // Switches back to text mode by undoing the five visibility changes that
                // showRecordButton makes, then opens the keyboard on the field.
                ivSpeak.setVisibility(View.VISIBLE);
                ivKeyboard.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(etContent, mContext);
                break;
            case R.id.iv_speak:
                showRecordButtonByVersion();
                break;
            case R.id.tv_send:
                // An empty URL tells sendReply to send the field's text instead of an attachment.
                sendReply("");
                break;
        }
    }

    private void openImageSelectorByVersion() {
        // From API 23 permissions are checked at runtime, so the dispatcher either opens the
        // picker at once or asks first; older versions open the picker directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PhotoTextActivityPermissionsDispatcher.openImageSelectorWithCheck(this);
        } else {
            openImageSelector();
        }
    }

    /**
     * Opens the picker in single-selection mode with no camera tile, which is why onActivityResult
     * reads only the first path.
     */
    public void openImageSelector() {
        MultiImageSelector.create().single().showCamera(false).start(this, REQUEST_CODE_IMAGE);
    }

    private void openCameraByVersion() {
        if (Build.VERSION.SDK_INT >= 23) {
            PhotoTextActivityPermissionsDispatcher.openCameraWithCheck(this);
        } else {
            openCamera();
        }
    }

    public void openCamera() {
        ImageUtils.openCamera(mContext);
    }

    private void showRecordButtonByVersion() {
        // Below API 23 the dispatcher is skipped, and CommonlyUsedTools.isVoicePermission decides
        // between showing the record button and a toast asking the user to enable recording.
        if (Build.VERSION.SDK_INT >= 23) {
            PhotoTextActivityPermissionsDispatcher.showRecordButtonWithCheck(this);
        } else {
            //验证录音权限
            if (CommonlyUsedTools.isVoicePermission()) {
                showRecordButton();
            } else {
                showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
            }
        }
    }

    /**
     * Swaps text input for the record button; it is called directly on old versions and by the
     * dispatcher once the recording and storage permissions are granted.
     */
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
        }, 300);
    }

    /**
     * Posts one reply for the current order as the signed-in doctor. A non-empty url becomes the
     * attachment and the text field is ignored: a url ending in .mp3 with mSpeechTime 7 sets
     * speechTime to "7", while a .jpg url leaves speechTime unset. An empty url sends the field's
     * text instead.
     */
    private void sendReply(String url) {
        OrderReply reply = new OrderReply();
        reply.name = getCurrDoctorICare().name;
        reply.orderNo = mOrderNo;
        reply.replyFrom = "D";
        reply.userId = getCurrDoctorICare().doctor_id;
        reply.replyDate = (DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(url)) {
            reply.attachmentUrl = url;
            if (url.endsWith(".mp3")) {
                reply.speechTime = mSpeechTime + "";
            }
        } else {
            reply.replyContent = etContent.getText().toString();
        }
        ZzkService.getInstance().sendAdvReply(reply).subscribe(new ProgressSubscriber<HttpResult>(mContext) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // After the server accepts the reply, the field is cleared and the whole thread is
                // fetched again, so the new message appears from server data rather than being
                // added locally.
                etContent.setText("");
                loadData();
            }
        });
    }

    /**
     * The same list instance is handed to TemplateDialog; showTemplateDialog clears and refills it
     * each time before opening the dialog.
     */
    List<MessageModel.DataEntity.ReplyListEntity> mReplyLists = new ArrayList<>();
    private String mOrderNo;

    private void loadData() {
        // Each call replaces the adapter's whole data set with the server's list for mOrderNo.
        ZzkService.getInstance().getOrderDetail(mOrderNo).subscribe(new ProgressSubscriber<List<Consult>>(mContext) {
            @Override
            public void onSuccess(List<Consult> consults) {
                mAdapter.setNewData(consults);
                // Skips scrolling on an empty thread, where count minus one would be -1; otherwise
                // it scrolls to the newest item.
                if (mAdapter.getItemCount() != 0) {
                    recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    private void showTemplateDialog() {
        showProgress();
        // GetModelList runs on a plain background thread and its result comes back through
        // runOnUiThread, because dismissing the progress and showing the dialog touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MessageModel messageModel = MessageService.getInstance().GetModelList(MyApplication.getInstance().getCurrDoctorICare().doctor_id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (messageModel.success) {
                            mReplyLists.clear();
                            mReplyLists.addAll(messageModel.data.replyList);
                            // The dialog receives etContent, so choosing a template writes
                            // straight into the reply field.
                            new TemplateDialog(mReplyLists, etContent).show(getSupportFragmentManager());
                        } else {
                            showToast("请求失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled pick, returns before data is read.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                // single() mode yields at most one entry, so index 0 is the chosen image; it is
                // compressed before the upload.
                List<String> paths = data.getStringArrayListExtra("select_result");
                // 压缩
                String imagePath = ImageUtils.compressImage(this, paths.get(0), false);
                uploadFile(imagePath);
                break;
            case 1002:
                // The 1002 branch does not read data; it compresses the path that
                // ImageUtils.getTookPhotoPath() reports.
                imagePath = ImageUtils.compressImage(this, ImageUtils.getTookPhotoPath(), true);
                uploadFile(imagePath);
                break;
        }
    }

    /**
     * Uploads a local image or recording under a fresh UUID and, on success, sends the first
     * returned URL as a reply attachment.
     */
    private void uploadFile(String path) {
        //上传文件
        ZzkService.getInstance().uploadFile("OR", getUUid(), path).subscribe(new ProgressSubscriber<List<File4Json.FileInfo>>(mContext) {
            @Override
            public void onSuccess(List<File4Json.FileInfo> fileInfos) {
                sendReply(fileInfos.get(0).uploadAttachmentUrl);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Deletion runs off the UI thread once the upload stream completes; sendReply only
                // needs the remote URL, not the local file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.delFile(path);
                    }
                }).start();
            }
        });
    }

    private String getUUid() {
        return PhoneUtil.generateUUID();
    }

    /**
     * The three showNeverAsk methods are called by the dispatcher when a request is denied and the
     * system will show no rationale; each toast names the permissions its action needs.
     */
    void showNeverAskForStorage() {
        Toast.makeText(this, "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    void showNeverAskForCamera() {
        Toast.makeText(this, "请手动到权限管理中打开相机及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to the dispatcher, which acts only on its own request codes 15 to
        // 17.
        PhotoTextActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
