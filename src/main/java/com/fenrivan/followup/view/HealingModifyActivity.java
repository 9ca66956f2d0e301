/*
 * Builds the screen for adding or editing one disease-course record, which has a date, a title, a
 * marked course text, chief complaint, symptoms, signs, the forms chosen for it and attachments.
 * onCreate reads the ids from the Intent, wires the views and calls LoadForm. LoadForm fetches the
 * form list on a worker thread and, when a course id and user are present, starts LoadDataTask to
 * fill in the existing record. Every attachment (picked images, camera shots, videos, voice
 * recordings and images passed in the Intent) goes through uploadImageAsyn, which adds the result
 * to the photo grid or the other-file grid. SubmitData builds a CourseSave from the fields, the
 * checked forms and the shared uUID, and sends it off the UI thread.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.CourseApi;
import com.fenrivan.followup.entity.AttachmentList;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.BaseImg;
import com.fenrivan.followup.entity.CourseSave;
import com.fenrivan.followup.entity.FindCourse4Json;
import com.fenrivan.followup.entity.FindCourseForm4Json;
import com.fenrivan.followup.entity.KeyValueBoolean;
import com.fenrivan.followup.entity.PostFile4Json;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.photo.capture.MyCameraActivity;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ImageUtil;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.util.UploadFileUtils;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.view.speech.SpeechRecognizerFragment;
import com.fenrivan.followup.widget.SingleChoiceDialog;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.media.RecordButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import rx.functions.Action1;

/**
 * 添加病程
 */
public class HealingModifyActivity extends LoginDoctorFilterActivity {
    /**
     * Request code for the multi-image selector; onActivityResult switches on this code and the
     * two codes below.
     */
    private static final int REQUEST_CODE_IMAGE = 0;

    // 请求相机
    private static final int REQUEST_CODE_CAMERA = 1;
    //请求视频录制
    private static final int REQUEST_CODE_VIDEO = 4;

    //拍照照片存放地址
    private String mPhoto_cut_path = AppConfig.DB_PATH;
    /**
     * Base folder for the temporary image that showSelectDialog deletes; mPhoto_cut_path, with the
     * same base, is the folder for voice recordings.
     */
    private String mPhoto_camera_path = AppConfig.DB_PATH;
    //标记病程
    public EditText et_process_mark;
    //录音按键
    public View tv_record_button;

    private LinearLayout ll_take_pic;
    private LinearLayout ll_take_photo;
    private LinearLayout ll_take_mic;

    //录音
    public RecordButton mRecordButton;
    /**
     * Logged-in doctor; LoadForm loads an existing course only when this is non-null, and
     * SubmitData reads doctor_id from it.
     */
    private DoctorInfo mUser;

    private TextView tv_course_date;
    private EditText et_zhu_su;
    private ImageView ivZhusu;
    private EditText et_symptoms;
    private ImageView ivSymptoms;
    private EditText et_signs;
    private ImageView ivSigns;
    public EditText tv_process_type;
    private TextView tvUsualTitle;
    /**
     * Form list from LoadForm. The "1"/"0" isCheck string on each entry is the selection state,
     * written by the tag adapter and the check-all box and read by SubmitData.
     */
    private FindCourseForm4Json f4j;
    private RelativeLayout rl_form;
    private TagFlowLayout flowLayout;
    private TagAdapter<FindCourseForm4Json.FindCourseForm> formAdapter;
    /**
     * A non-null courseId means an existing course is being edited; null means a new one is being
     * added.
     */
    private String courseId;
    private String healingId;
    private String formId;
    private TextView tv_attachment;
    private View line_first;
    private View line_second;

    //图片的新增
    public Dialog builder_img;
    public List<KeyValueBoolean> listForm = new ArrayList<>();
    int position = 0;
    private RecyclerView otherRecyclerView;
    private RecyclerView photoRecyclerView;
    private CoursePhotoAdapter otherAdapter;
    private CoursePhotoAdapter photoAdapter;
    /**
     * Loaded attachments split by attachmentType: "I" goes into photos, every other type into
     * others; each list is created on first use.
     */
    private List<AttachmentList> photos;
    private List<AttachmentList> others;
    public String typeid;
    /**
     * Business id that links uploaded files to the course; taken from the loaded record, or
     * created by getUUID for a new course.
     */
    private String uUID;
    private String planId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_healing_modify);
        // The title extra is optional; without it the default add title is shown.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("添加病程");
        } else {
            setTitle(title);
        }
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setText("保存");
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitData();
            }
        });
        mUser = this.getUser_2();
        // 从Intent获取初始化参数
        Intent intent = getIntent();
        healingId = intent.getStringExtra("healingId");
        courseId = intent.getStringExtra("courseId");
        formId = intent.getStringExtra("formId");
        typeid = intent.getStringExtra("typeId");
        // Optional list of remote images; when it is non-empty they are downloaded and uploaded
        // one by one at the end of onCreate.
        imglist = (List<BaseImg>) intent.getSerializableExtra("imgList");
        // initView must run before LoadForm and the listeners below, because they all use the view
        // fields it assigns.
        initView();
        LoadForm();
        // Defaults to today; refreshUI overwrites it with happeningDate when an existing course
        // loads.
        tv_course_date.setText(DateUtil.getNowDateTime("yyyy-MM-dd"));
        tv_course_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialogUtil.allDateAutoSetTextView(HealingModifyActivity.this, tv_course_date);
            }
        });
        tvUsualTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the common course titles; the chosen index maps straight back into the
                // same strings list to fill the title field.
                CourseApi.getIns().listDiseaseCourseNames()
                        .subscribe(new ProgressSubscriber<List<String>>(mContext) {
                            @Override
                            public void onSuccess(final List<String> strings) {
                               new SingleChoiceDialog("常用标题", strings, new Callback<Integer>() {
                                   @Override
                                   public void onCallback(Integer number) {
                                       tv_process_type.setText(strings.get(number));
                                   }
                               }).show(getFragmentManager(), null);
                            }
                        });
            }
        });

        // 点击标记病程
        tv_record_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialogByVersion(et_process_mark);
            }
        });
        ivZhusu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialogByVersion(et_zhu_su);
            }
        });
        ivSymptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialogByVersion(et_symptoms);
            }
        });
        ivSigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialogByVersion(et_signs);
            }
        });
        ll_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the three items sets which, which showSelectDialog treats as 0
                // images, 1 camera and 2 video.
                new AlertDialog.Builder(HealingModifyActivity.this).setTitle("选择附件")
                        .setItems(new String[]{"照片", "相机", "视频"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showSelectDialog(which);
                            }
                        }).show();
            }
        });
        ll_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealingModifyActivity.this, VideoActivity.class);
                startActivityForResult(intent, REQUEST_CODE_VIDEO);
            }
        });
        ll_take_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mic entry toggles: when hidden, the record button is shown after a
                // permission check and the picture entry hides; otherwise the picture entry comes
                // back.
                if (mRecordButton.getVisibility() == View.GONE) {
                    showRecordButtonByVersion();
                } else {
                    ll_take_pic.setVisibility(View.VISIBLE);
                    mRecordButton.setVisibility(View.GONE);
                }
            }
        });
        // 录音
        String savePath = mPhoto_cut_path + "/" + createVoiceName();

        mRecordButton.setSavePath(savePath);
        mRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                // A null path means there is no recording file, so nothing is uploaded.
                if (audioPath == null) {
                    return;
                }
                //更新文件列表信息
                DialogUtil.showProgress(HealingModifyActivity.this);
                // Index -1 marks a standalone upload, so loadNextImage does not continue the
                // imgList chain afterwards.
                uploadImageAsyn(-1, audioPath);
            }
        });
        mRecordButton.setSavePath(savePath);

        // showImgDialog must come before loadImage, because it creates tv_progress, which
        // loadImage writes to.
        if (imglist != null && imglist.size() > 0) {
            showImgDialog();
            loadImage(0);
        }
    }

    /**
     * On API 23 and above the permissions dispatcher checks runtime permissions before calling
     * showRecordButton; below that, CommonlyUsedTools decides whether voice is allowed, or a toast
     * is shown.
     */
    private void showRecordButtonByVersion() {
        if (Build.VERSION.SDK_INT >= 23) {
            HealingModifyActivityPermissionsDispatcher.showRecordButtonWithCheck(this);
        } else if (CommonlyUsedTools.isVoicePermission()) {
            showRecordButton();
        } else {
            showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
        }
    }

    public void showRecordButton() {
        ll_take_pic.setVisibility(View.GONE);
        mRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opens speech input for the given field. It uses the same version split as
     * showRecordButtonByVersion, so the one helper serves the mark, chief-complaint, symptoms and
     * signs fields.
     */
    private void showRecordDialogByVersion(EditText et) {
        if (Build.VERSION.SDK_INT >= 23) {
            HealingModifyActivityPermissionsDispatcher.showRecordDialogWithCheck(this, et);
        } else if (CommonlyUsedTools.isVoicePermission()) {
            showRecordDialog(et);
        } else {
            showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
        }
    }

    public void showRecordDialog(EditText et) {
        // The speech fragment is given the target EditText and shown as a dialog with no tag.
        SpeechRecognizerFragment speechRecognizerFragment = new SpeechRecognizerFragment(et);
        FragmentManager fragmentManager = getFragmentManager();
        speechRecognizerFragment.show(fragmentManager,null);
    }

    /**
     * Long toast telling the user to enable the audio permission by hand in the system settings.
     */
    public void showNeverAskForAudio(){
        Toast.makeText(this, "请手动到权限管理中打开录音权限，否则无法正常使用该功能", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Looks up every view field. It runs before any listener is attached, so a missing id fails
     * early.
     */
    private void initView() {
        tv_course_date = (TextView) findViewById(R.id.tv_course_date);
        tv_process_type = findViewById(R.id.et_process_type);
        tvUsualTitle = findViewById(R.id.tv_usual_title);
        et_process_mark = (EditText) findViewById(R.id.et_process_mark);
        et_zhu_su = (EditText) findViewById(R.id.et_zhu_su);
        ivZhusu = (ImageView) findViewById(R.id.iv_zhu_su);
        et_symptoms = (EditText) findViewById(R.id.et_symptoms);
        ivSymptoms = (ImageView) findViewById(R.id.iv_symptoms);
        et_signs = (EditText) findViewById(R.id.et_signs);
        ivSigns = (ImageView) findViewById(R.id.iv_signs);
        tv_record_button = findViewById(R.id.tv_record_button);
        mRecordButton = (RecordButton) findViewById(R.id.btn_record);
        ll_take_pic = (LinearLayout) findViewById(R.id.ll_take_pic);
        ll_take_photo = (LinearLayout) findViewById(R.id.ll_take_photo);
        ll_take_mic = (LinearLayout) findViewById(R.id.ll_take_mic);
        rl_form = (RelativeLayout) findViewById(R.id.rl_form);
        line_first = findViewById(R.id.line_first);
        line_second = findViewById(R.id.line_second);
        tv_attachment = (TextView) findViewById(R.id.tv_attachment);
        // For this one fixed form id the save button, mark, voice button, date, mic, picture entry
        // and title are disabled; the chief-complaint, symptoms and signs fields stay editable.
        if ("81d24063edff92c62ee8d42defa73737".equals(formId)) {  //该表单下禁止编辑
            tv_rightImage.setEnabled(false);
            et_process_mark.setEnabled(false);
            tv_record_button.setEnabled(false);
            tv_course_date.setEnabled(false);
            ll_take_mic.setEnabled(false);
            ll_take_pic.setEnabled(false);
            tv_process_type.setEnabled(false);
        }
    }


    /**
     * Filled from the Intent in onCreate; tv_progress exists only after showImgDialog has run.
     */
    public List<BaseImg> imglist;
    public TextView tv_progress;

    /**
     * Downloads the image at index into DB_PATH/index.PNG on a worker thread, then uploads it or
     * skips to the next one on the UI thread. For example, with three images and index 0 the label
     * reads "上传图片(1/3)" and the file is .../0.PNG.
     */
    private void loadImage(final int index) {
        tv_progress.setText("上传图片(" + (index + 1) + "/" + imglist.size() + ")");
        final String path = AppConfig.DB_PATH + "/" + index + ".PNG";
        final String uri = imglist.get(index).imgUrl;
        final File file = new File(path);
        new Thread() {
            public void run() {
                boolean loaded = false;
                try {
                    File dir = new File(AppConfig.DB_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The empty file is created before the request. It is uploaded only when the
                    // download returns 200 and completes.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    URL url = new URL(uri);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Five-second connect timeout in milliseconds.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    int code = conn.getResponseCode();
                    // Any status other than 200 leaves loaded false, so the file is not uploaded
                    // and the chain moves on to the next image.
                    if (code == 200) {
                        InputStream in = conn.getInputStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte buffer[] = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                        out.close();
                        loaded = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the Runnable below can read it.
                final boolean downloaded = loaded;
                // The upload, the toast and the dialog all touch views, so the result is handled
                // on the UI thread.
                HealingModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded) {
                            uploadImageAsyn(index, file.getPath());
                        } else {
                            showToast("图片下载失败!");
                            loadNextImage(index);
                        }
                    }
                });

            }
        }.start();


    }

    /**
     * Loads the form list on a worker thread. Then, on the UI thread, it starts LoadDataTask when
     * editing and builds the form tags when the request succeeded.
     */
    private void LoadForm() {
        new Thread() {
            public void run() {
                // Assigned off the UI thread; SubmitData and setDashedVisibility read it later.
                f4j = IllRecordService.getInstance().findCourseForm(healingId, courseId);
                HealingModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取病程
                        if (mUser != null
                                && courseId != null) {
                            // The progress dialog shown here is dismissed in
                            // LoadDataTask.onPostExecute.
                            DialogUtil.showProgress(mContext);
                            new LoadDataTask().execute();
                        }
                        listForm = new ArrayList<KeyValueBoolean>();
                        if (f4j.success) {
                            refreshForms();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the form tag area and keeps each form's isCheck flag in step with the tag selection
     * and the check-all box. It returns at once, leaving the area hidden, when there are no forms.
     */
    private void refreshForms() {
        if (f4j.data == null || f4j.data.isEmpty()) {
            return;
        }
        // For a new course every form starts selected; when editing, the isCheck values from the
        // server are kept.
        if (TextUtils.isEmpty(courseId)) {
            for (FindCourseForm4Json.FindCourseForm courseForm : f4j.data) {
                courseForm.isCheck = "1";   //表单默认全选
            }
        }
        rl_form.setVisibility(View.VISIBLE);
        final CheckBox cbCheckAll = (CheckBox) findViewById(R.id.cb_check_all);

        flowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        // setSelected gives the first selection from isCheck; onSelected and unSelected write the
        // user's change back into the same entries.
        formAdapter = new TagAdapter<FindCourseForm4Json.FindCourseForm>(f4j.data) {
            @Override
            public View getView(FlowLayout parent, int position, FindCourseForm4Json.FindCourseForm s) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_form_checkable, flowLayout, false);
                CheckBox cbForm = (CheckBox) ll.findViewById(R.id.cb_form);
                cbForm.setText(s.title);
                return ll;
            }

            @Override
            public boolean setSelected(int position, FindCourseForm4Json.FindCourseForm s) {
                return s.isCheck.equals("1");
            }

            @Override
            public void onSelected(int position, View view) {
                ((FindCourseForm4Json.FindCourseForm) getItem(position)).isCheck = "1";
                ((CheckBox) view.findViewById(R.id.cb_form)).setChecked(true);
                // Check-all is true only if no entry is still "0". For example, with three forms
                // where two are "1", selecting the third makes all of them "1" and ticks the box.
                boolean checkAll = true;
                for (int i = 0; i < getCount(); i++) {
                    if (((FindCourseForm4Json.FindCourseForm) getItem(i)).isCheck.equals("0")) {
                        checkAll = false;
                        break;
                    }
                }
                cbCheckAll.setChecked(checkAll);
            }

            @Override
            public void unSelected(int position, View view) {
                ((FindCourseForm4Json.FindCourseForm) getItem(position)).isCheck = "0";
                // Clearing any one form also clears check-all.
                cbCheckAll.setChecked(false);
                ((CheckBox) view.findViewById(R.id.cb_form)).setChecked(false);
            }
        };

        // Writes the box state into every entry, then notifyDataChanged redraws the tags so that
        // setSelected reads the new flags.
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < formAdapter.getCount(); i++) {
                    if (cbCheckAll.isChecked()) {
                        ((FindCourseForm4Json.FindCourseForm) formAdapter.getItem(i)).isCheck = "1";
                    } else {
                        ((FindCourseForm4Json.FindCourseForm) formAdapter.getItem(i)).isCheck = "0";
                    }
                }
                formAdapter.notifyDataChanged();
            }
        });

        flowLayout.setAdapter(formAdapter);
    }


    /**
     * Fetches the existing course in the background. An exception becomes a failed result that
     * carries the message, so onPostExecute still has an r4j to read.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        FindCourse4Json r4j;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                r4j = IllRecordService.getInstance().findCourse(courseId);
            } catch (Exception e) {
                e.printStackTrace();
                r4j = new FindCourse4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (r4j.success) {
                refreshUI(r4j);

            } else {
                showToast(r4j.msg);
            }
            super.onPostExecute(result);
        }
    }

    // 更新UI
    private void refreshUI(FindCourse4Json r4j) {
        uUID = r4j.data.uuid;
        planId=r4j.data.planId;
        tv_course_date.setText(r4j.data.happeningDate);
        tv_process_type.setText(r4j.data.name);
        et_process_mark.setText(Html.fromHtml(r4j.data.content));
        et_zhu_su.setText(r4j.data.zhuSu);
        et_symptoms.setText(r4j.data.symptoms);
        et_signs.setText(r4j.data.signs);

        if (r4j.data.attachmentList != null && r4j.data.attachmentList.size() > 0) {
            for (int i = 0; i < r4j.data.attachmentList.size(); i++) {
                if ("I".equals(r4j.data.attachmentList.get(i).attachmentType)) {
                    if (photos == null)
                        photos = new ArrayList<>();
                    photos.add(r4j.data.attachmentList.get(i));
                } else {
                    if (others == null)
                        others = new ArrayList<>();
                    others.add(r4j.data.attachmentList.get(i));
                }
            }
            refreshPhotoAttachments(photos);
            refreshOtherAttachments(others);
        }
    }

    /**
     * 提交数据
     */
    private void SubmitData() {
        final CourseSave coursesave = new CourseSave();
        if (courseId != null) {
            coursesave.id = courseId;
            coursesave.createDate = DateUtil.getNowDate();
            coursesave.createId = mUser.doctor_id;
            coursesave.uuid = uUID;
            coursesave.planId = planId;
        } else {
            coursesave.createDate = DateUtil.getNowDate();
            coursesave.createId = mUser.doctor_id;
            coursesave.uuid = getUUID();
        }
        // The create date and creator are set again to now and the current doctor on every save,
        // including edits.
        coursesave.typeId = typeid;
        coursesave.formIds = new ArrayList<>();
        // Only forms whose isCheck is "1" are submitted, once the form list is available.
        if (f4j != null && f4j.data != null) {
            for (int i = 0; i < f4j.data.size(); i++) {
                if (f4j.data.get(i).isCheck.equals("1")) {
                    coursesave.formIds.add(f4j.data.get(i).id);
                }
            }
        }
        coursesave.disabled = "0";
        coursesave.healingId = healingId;
        coursesave.zhuSu = et_zhu_su.getText().toString().trim();
        coursesave.symptoms = et_symptoms.getText().toString().trim();
        coursesave.signs = et_signs.getText().toString().trim();
        coursesave.happeningDate = tv_course_date.getText().toString();
        coursesave.content = et_process_mark.getText().toString().trim();
        coursesave.name = tv_process_type.getText().toString().trim();
        // The date is the only required field; if it is blank a toast is shown and no request is
        // sent.
        if (Validator.isBlank(coursesave.happeningDate)) {
            DialogUtil.showToasMsg(this, "请输入日期");
            return;
        }
        DialogUtil.showProgress(this);

        // The network submit runs off the UI thread and the result is handled back on it; success
        // closes the screen, and failure shows and logs the message.
        new Thread() {
            BaseBeanMy b4j = null;

            public void run() {
                b4j = IllRecordService.getInstance().submitCourse(coursesave);
                HealingModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (b4j.success) {
                            showToast("信息提交成功！");
                            finish();
                        } else {
                            showToast(b4j.msg);
                            Log.d("msg", b4j.msg);
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * 异步上传附件
     */
    private void uploadImageAsyn(final int index, final String photoPath) {
        UploadFileUtils.uploadImageAsyn(mContext, getUUID(), "SC", "1", Arrays.asList(photoPath), new UploadFileUtils.UploadCallBack() {

            @Override
            public void onUploadSuccess(PostFile4Json post, List<String> filePathList) {

                DialogUtil.dismissProgress();
                AttachmentList al = new AttachmentList();
                al.attachmentId = post.data.get(0).id;
                al.attachmentUrl = post.data.get(0).fileUrl;
                al.attachmentType = post.data.get(0).contentType;
                al.doctorName = getCurrDoctorICare().name;
                // docAttachId is filled in asynchronously, after the attachment has already been
                // added to its grid.
                saveDocAttach(post, al);
                if ("I".equals(al.attachmentType)) {
                    // Each grid is created lazily when the first attachment of its kind arrives.
                    if (photoRecyclerView == null) {
                        initPhotoRecyclerView();
                    }
                    photoAdapter.addData(al);
                } else {
                    if (otherRecyclerView == null) {
                        initOtherRecyclerView();
                    }
                    otherAdapter.addData(al);
                }

                // 传入图片列表时依次上传下一张
                loadNextImage(index);
            }

            @Override
            public void onUploadFailed(PostFile4Json post) {
                DialogUtil.dismissProgress();
                showToast("文件上传失败!");
                loadNextImage(index);
            }
        });
    }

    /**
     * Continues the intent-image chain: -1 stops, an index with a successor loads the next one,
     * and the last index closes the dialog. For example, with two images index 0 loads 1 and index
     * 1 dismisses.
     */
    private void loadNextImage(int index) {
        if (index == -1)
            return;
        if (index + 1 < imglist.size())
            loadImage(index + 1);
        else
            builder_img.dismiss();
    }

    /**
     * Registers the uploaded file with the current doctor's id and name and the file's businessId
     * and id. Success stores the returned docAttachId on the same attachment object, and an error
     * shows its message.
     */
    private void saveDocAttach(PostFile4Json post, final AttachmentList al) {
        ZzkService.getInstance().saveDocAttach(getCurrDoctorICare().doctor_id, getCurrDoctorICare().name,
                post.data.get(0).businessId, post.data.get(0).id).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> map) {
                al.docAttachId = map.get("docAttachId");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Long toast asking for the audio and storage permissions to be enabled by hand.
     */
    public void showNeverAskForRecordButton(){
        Toast.makeText(this, "请手动到权限管理中打开录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Long toast asking for the camera, audio and storage permissions to be enabled by hand.
     */
    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开相机、录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                // 获取返回的图片列表
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path == null || path.size() == 0)
                    return;
                DialogUtil.showProgress(this);
                for (int i = 0; i < path.size(); i++) {
                    uploadImageAsyn(-1, path.get(i));
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The camera activity returns its captured paths under the "files" key of the
                // extras.
                ArrayList<String> file = data.getExtras().getStringArrayList("files");
                if (file == null || file.size() == 0)
                    return;
                DialogUtil.showProgress(this);
                for (int i = 0; i < file.size(); i++) {
                    uploadImageAsyn(-1, file.get(i));
                }
                break;
            case REQUEST_CODE_VIDEO:
                if (data == null) {
                    return;
                }
                // Turns the content URI into a file path. 20 * 1024 * 1024 is 20971520 bytes, and
                // files of that size or larger are rejected before upload.
                String videoPath = ImageUtil.getImageAbsolutePath(this, data.getData());
                File file1 = new File(videoPath);
                if (file1.length() >= 20 * 1024 * 1024) {
                    ToastUtils.showToast(this, "暂不能选择大于20M的视频文件，请重新选择", Toast.LENGTH_SHORT);
                    return;
                }
                DialogUtil.showProgress(this);
                uploadImageAsyn(-1, videoPath);
                break;
        }

    }


    /**
     * 创建录音文件名
     *
     * @return
     */
    private String createVoiceName() {
        String name = getCurrUserICare() + "_" + DateUtil.getNowDateTime("yyyyMMddHHmmss");
        LogMe.d(name);
        return name;
    }


    /**
     * 如果是新增就生成新的UUID
     *
     * @return
     */
    private String getUUID() {
        if (!"".equals(uUID) && null != uUID) {
            return uUID;
        }
        uUID = PhoneUtil.generateUUID();
        return uUID;
    }

    // 图片上传进度弹窗
    private void showImgDialog() {
        builder_img = new Dialog(this, R.style.team_dialog);
        builder_img.setTitle("图片上传");
        // 显示弹窗
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.img_load_dialog, null);
        tv_progress = ((TextView) root.findViewById(R.id.tv_progress));
        builder_img.setContentView(root);
        builder_img.show();

    }

    private void showSelectDialog(int checkedID) {
        // Any temporary image left from an earlier choice is deleted before a new source is
        // opened.
        File temp = new File(mPhoto_camera_path, "img_temp.png");
        if (temp.exists()) {
            temp.delete();
        }
        switch (checkedID) {
            case 0:
                // Each source uses the same version split: on API 23 and above the dispatcher
                // checks permissions, and below that the method is called directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    HealingModifyActivityPermissionsDispatcher.openImageSelectorWithCheck(this);
                } else {
                    openImageSelector();
                }

                break;
            case 1:
                if (Build.VERSION.SDK_INT >= 23) {
                    HealingModifyActivityPermissionsDispatcher.startCaptureWithCheck(this);
                }else {
                    startCapture();
                }

                break;
            case 2:
                if (Build.VERSION.SDK_INT >= 23) {
                    HealingModifyActivityPermissionsDispatcher.choseVideoWithCheck(this);
                } else {
                    choseVideo();
                }
        }
    }

    /**
     * Tries the video media picker first; if starting it throws, it falls back to a generic video
     * content picker. Both report to REQUEST_CODE_VIDEO.
     */
    public void choseVideo() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, REQUEST_CODE_VIDEO);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(intent, REQUEST_CODE_VIDEO);
        }
    }

    void showNeverAskForStorage() {
        Toast.makeText(this, "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Allows up to six images with no camera tile; the result comes back under REQUEST_CODE_IMAGE.
     */
    public void openImageSelector() {
        MultiImageSelector.create()
                .multi()
                .count(6)
                .showCamera(false)
                .start(this, REQUEST_CODE_IMAGE);
    }

    public void startCapture() {
        startActivityForResult(new Intent(mContext, MyCameraActivity.class), REQUEST_CODE_CAMERA);
    }

    /**
     * Passes the permission results to the dispatcher, which then runs or refuses the guarded
     * action it asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HealingModifyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Adds the loaded photos to the photo grid, creating the grid first if needed; a null list is
     * ignored.
     */
    private void refreshPhotoAttachments(List<AttachmentList> photos) {
        if (photos == null)
            return;
        if (photoRecyclerView == null) {
            initPhotoRecyclerView();
        }
        photoAdapter.addData(photos);
    }

    private void initPhotoRecyclerView() {
        photoRecyclerView = (RecyclerView) findViewById(R.id.photoRecyclerView);
        // A three-column grid that does not scroll vertically, so it lays out all its rows inside
        // the outer page scroll.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new CoursePhotoAdapter();
        photoRecyclerView.setAdapter(photoAdapter);
        // Every onChanged notification from the adapter rechecks which divider lines and labels
        // should be visible.
        photoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setDashedVisibility();
            }
        });
    }

    /**
     * The first divider and the attachment label are only changed when forms exist; they show when
     * either grid has items. The second divider shows only when both grids have items.
     */
    private void setDashedVisibility() {
        if (f4j != null && f4j.data != null && !f4j.data.isEmpty()) {
            if (photoAdapter != null && photoAdapter.getData().size() > 0
                    || otherAdapter != null && otherAdapter.getData().size() > 0) {
                line_first.setVisibility(View.VISIBLE);
                tv_attachment.setVisibility(View.VISIBLE);
            }else {
                line_first.setVisibility(View.GONE);
                tv_attachment.setVisibility(View.GONE);
            }
        }

        if (photoAdapter != null && photoAdapter.getData().size() > 0 && otherAdapter != null && otherAdapter.getData().size() > 0) {
            line_second.setVisibility(View.VISIBLE);
        } else {
            line_second.setVisibility(View.GONE);
        }
    }

    /**
     * Same as refreshPhotoAttachments, but for non-image attachments in the second grid.
     */
    private void refreshOtherAttachments(List<AttachmentList> others) {
        if (others == null)
            return;
        if (otherRecyclerView == null) {
            initOtherRecyclerView();
        }
        otherAdapter.addData(others);
    }

    /**
     * Built the same way as the photo grid, with its own adapter and its own observer that calls
     * setDashedVisibility.
     */
    private void initOtherRecyclerView() {
        otherRecyclerView = (RecyclerView) findViewById(R.id.otherRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        otherRecyclerView.setLayoutManager(layoutManager);
        otherRecyclerView.setNestedScrollingEnabled(false);
        otherAdapter = new CoursePhotoAdapter();
        otherRecyclerView.setAdapter(otherAdapter);
        otherAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setDashedVisibility();
            }
        });
    }
}
