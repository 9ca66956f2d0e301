/*
 * Lets a doctor create a patient dossier. It first loads a form configuration from the server,
 * which decides which optional rows are shown and whether an ID number is required. It then
 * validates the entered fields and saves them on a background thread. Photos and videos from the
 * in-app camera come back as local paths. Each file is uploaded under one shared attachment-group
 * uuid, recorded in the parallel lists f4js and uploadedPaths, and added as a preview in a
 * horizontal strip when its batch finishes. Previews open a video player or an image pager built
 * from lst, and their delete buttons remove the server file together with the matching list
 * entries.
 */
package com.fenrivan.followup.view.dossier;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AddDossier;
import com.fenrivan.followup.entity.AddDossierNew;
import com.fenrivan.followup.entity.AttachmentList;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.DossierAndHealingAndCourse;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.PostFile4Json;
import com.fenrivan.followup.entity.Uuid;
import com.fenrivan.followup.photo.capture.MyCameraActivity;
import com.fenrivan.followup.photo.capture.VideoPlayerActivity;
import com.fenrivan.followup.service.AskExpertService;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.IdCardUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.UploadFileUtils;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.ImagePagerActivity;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.view.dialog.ChooseTitleDialog;
import com.fenrivan.followup.view.speech.SpeechRecognizerFragment;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * 添加病例
 */
@RuntimePermissions
public class AddDossierActivity extends LoginDoctorFilterActivity {
    /**
     * Request code passed to startActivityForResult for the camera screen and matched again in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_CAPTURE = 3; // 照相
    /**
     * Local paths of the most recent camera batch. It is replaced on each capture result, read
     * later by analysisPicData when the uploads finish, and shrunk by delRecordOnServer.
     */
    private ArrayList<String> fileList;


    /**
     * Read from the launching intent. Any value other than "" or "0" makes buttonClick open the
     * camera automatically.
     */
    private String textOrPhoto = "0";
    /**
     * Created lazily by the first savePic and reused for every later upload. It is set back to
     * null when the last preview is deleted, so the next upload starts a new group.
     */
    private String uuid;//附件组 uuid

    /**
     * Server file info for each successful upload, in the order the answers arrive. Index n here
     * belongs to the same file as index n in uploadedPaths, and the two entries are always removed
     * together.
     */
    public List<PostFile4Json.FileData> f4js = new ArrayList<>();
    /**
     * Server URLs of images only, in upload order; a URL containing "MP4" is left out. This is the
     * array the image pager receives, so an index here is a pager position.
     */
    public List<String> lst = new ArrayList<>();
    // Local path of each entry in f4js, in the same order.
    private List<String> uploadedPaths = new ArrayList<>();
    // Uploads of the current batch that have not answered yet.
    private int pendingUploads;



    @BindView(R.id.tv_default_title)
    TextView tvDefaultTitle;
    @BindView(R.id.tv_surgery_date)
    TextView tvSurgeryDate;
    @BindView(R.id.tv_discharge_date)
    TextView tvDischargeDate;
    @BindView(R.id.tv_birth_date)
    TextView tvBirthDate;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.tv_visit_date)
    TextView tvVisitDate;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_registration_number)
    TextView tvRegistrationNumber;
    @BindView(R.id.tv_last_menses_date)
    TextView tvLastMensesDate;
    @BindView(R.id.tv_dossier_other_info)
    TextView tvDossierOtherInfo;
    @BindView(R.id.tv_healing_other_info)
    TextView tvHealingOtherInfo;

    @BindView(R.id.ll_dossier_img)
    LinearLayout llDossierImg;
    @BindView(R.id.hsv_dossier_img)
    HorizontalScrollView hsvDossierImg;
    @BindView(R.id.et_diagnose)
    EditText etDiagnose;
    @BindView(R.id.iv_diagnose)
    ImageView ivDiagnose;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.iv_card_must)
    ImageView ivCardMust;
    @BindView(R.id.ll_identity)
    LinearLayout llIdentity;
    @BindView(R.id.ll_nation_ethnic)
    LinearLayout llNationEthnic;
    @BindView(R.id.ll_nation)
    LinearLayout llNation;
    @BindView(R.id.ll_ethnic)
    LinearLayout llEthnic;
    @BindView(R.id.ll_origin)
    LinearLayout llOrigin;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_marital_status)
    LinearLayout llMaritalStatus;
    @BindView(R.id.ll_degree)
    LinearLayout llDegree;
    @BindView(R.id.ll_career)
    LinearLayout llCareer;
    @BindView(R.id.ll_hospital)
    LinearLayout llHospital;
    @BindView(R.id.ll_doctor)
    LinearLayout llDoctor;
    @BindView(R.id.ll_contact_name)
    LinearLayout llContactName;
    @BindView(R.id.ll_contact_tel)
    LinearLayout llContactTel;
    @BindView(R.id.ll_relationship)
    LinearLayout llRelationship;
    @BindView(R.id.ll_visit_card_number)
    LinearLayout llVisitCardNumber;
    @BindView(R.id.ll_wristband_number)
    LinearLayout llWristbandNumber;
    @BindView(R.id.ll_registration_number)
    LinearLayout llRegistrationNumber;
    @BindView(R.id.ll_birth_date)
    LinearLayout llBirthDate;
    @BindView(R.id.ll_last_menses_date)
    LinearLayout llLastMensesDate;
    @BindView(R.id.ll_dossier_other_info)
    LinearLayout llDossierOtherInfo;
    @BindView(R.id.ll_healing_other_info)
    LinearLayout llHealingOtherInfo;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_identity)
    EditText etIdentity;
    @BindView(R.id.et_registration_number)
    EditText etRegistrationNumber;
    @BindView(R.id.et_career)
    EditText etCareer;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_contact_name)
    EditText etContactName;
    @BindView(R.id.et_contact_tel)
    EditText etContactTel;
    @BindView(R.id.et_nation)
    EditText etNation;
    @BindView(R.id.et_origin)
    EditText etOrigin;
    @BindView(R.id.et_ethnic)
    EditText etEthnic;
    @BindView(R.id.et_degree)
    EditText etDegree;
    @BindView(R.id.et_relationship)
    EditText etRelationship;
    @BindView(R.id.et_hospital)
    EditText etHospital;
    @BindView(R.id.et_doctor)
    EditText etDoctor;
    @BindView(R.id.et_visit_card_number)
    EditText etVisitCardNumber;
    @BindView(R.id.et_wristband_number)
    EditText etWristbandNumber;
    @BindView(R.id.et_dossier_other_info)
    EditText etDossierOtherInfo;
    @BindView(R.id.et_healing_other_info)
    EditText etHealingOtherInfo;
    @BindView(R.id.photo_capture)
    ImageView photoCapture;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private MyApplication mApp;
    private String topicId;
    /**
     * Set by updateUI when the configuration marks the ID number as required. saveDossier then
     * rejects an empty ID number and shows the must-fill mark.
     */
    private boolean cardNumberFlag = false;
    private AlertDialog.Builder genderBuilder;
    private AlertDialog.Builder marriedBuilder;

    /**
     * updateUI only makes rows visible and never hides them. The configuration request is
     * asynchronous. buttonClick only schedules the automatic capture, so initView still runs
     * before that click fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_dossier_add);

        ButterKnife.bind(this);
        mApp = (MyApplication) getApplication();
        setTitle("创建病历");
        textOrPhoto = getIntent().getStringExtra("textOrPhoto");

        tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);
        tv_rightImage.setText("保存");
        tv_rightImage.setVisibility(View.VISIBLE);
        // Validation runs inside saveDossier. When a check fails, the method returns early and no
        // request is sent.
        tv_rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
              saveDossier();
            }
        });

        // Fetches the form configuration for the current doctor and team. updateUI applies it only
        // on success.
        ZzkService.getInstance().getDossier(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId())
                .subscribe(new ProgressSubscriber<AddDossier>(mContext){
                    @Override
                    public void onSuccess(AddDossier addDossier) {
                        updateUI(addDossier);
                    }
                });


        buttonClick();
        initView();


    }

    /**
     *  有 0 文字  有 1 照相
     */
    private void buttonClick() {
        // 后台线程延迟80ms后，在主线程中触发拍照按钮
        new Thread() {
            @Override
            public void run() {
                try {
                    // The click is posted from a worker thread after an 80 ms sleep. performClick
                    // touches views, so it must run on the UI thread.
                    Thread.sleep(80);
                    AddDossierActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only "" and "0" suppress the capture. A missing extra gives null,
                            // which matches neither value, so a missing extra also opens the
                            // camera.
                            if (!"".equals(textOrPhoto) && !"0".equals(textOrPhoto)) {
                                photoCapture.performClick();
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Checks run in this order and stop at the first failure: name, telephone present, telephone
     * format, ID number, visit date, group. A blank telephone skips every later check and reaches
     * the else branch at the bottom.
     */
    private void saveDossier() {
        if(TextUtils.isEmpty(etName.getText().toString().trim())){
            showToast("请输入姓名");
            return;
        }
        // Not trimmed. Validator.isBlank decides whether the number counts as entered.
        String tel = etTelephone.getText().toString();
        if (!Validator.isBlank(tel)) {
            if (!CommonlyUsedTools.isMobileNO(tel)) {
                showToast("手机号格式不正确!");
                tv_rightImage.setEnabled(true);
                return;
            }
            String cardNo = etIdentity.getText().toString();
            // When the ID is required, an empty value is rejected. A value containing "*" skips
            // the format check in both the required and the optional case.
            if (cardNumberFlag && cardNo.equals("")) {
                showToast("身份证号不能为空哦！");
                return;
            }
            if (cardNumberFlag && !cardNo.contains("*") && !CommonlyUsedTools.isIDCard(cardNo)) {
                showToast("身份证号格式不正确！");
                return;
            }
            if (!cardNumberFlag) {
                // 非必填身份证号码，如果为空也跳过判断是否正确
                if (!TextUtils.isEmpty(cardNo) && !CommonlyUsedTools.isIDCard(cardNo) && !cardNo.contains("*")) {
                    if (!CommonlyUsedTools.isIDCard(cardNo)) {
                        showToast("身份证号格式不正确！");
                        return;
                    }
                }
            }

            // initView fills in today's date, so this check fails only if the text has become
            // empty.
            String treatDate = tvVisitDate.getText().toString();
            if (TextUtils.isEmpty(treatDate)) {
                showToast("请选择就诊日期");
                return;
            }
            // topicId comes either from the configuration's default group in updateUI or from the
            // choice in showInGroupDialog.
            if (TextUtils.isEmpty(topicId)) {
                showToast("请选择随访组");
                return;
            }

            DossierAndHealingAndCourse dc = new DossierAndHealingAndCourse();
            dc.setName(etName.getText().toString());
            dc.setBirthDate(tvBirthDate.getText().toString());
            dc.setTreatDate(treatDate);
            dc.setSurgeDate(tvSurgeryDate.getText().toString());
            dc.setLeaveDate(tvDischargeDate.getText().toString());
            dc.setCardNo(cardNo);
            dc.setDiagnose(etDiagnose.getText().toString());
            dc.setDoctorId(getMyApplication().getCurrDoctorICare().doctor_id);
            // Only the exact labels 男 and 女 map to "1" and "2". Any other text, including empty,
            // leaves gender unset on the entity.
            String sex = tvSex.getText().toString();
            if ("男".equals(sex)) {
                dc.setGender("1");
            } else if ("女".equals(sex)) {
                dc.setGender("2");
            }
            dc.setRegNo(etRegistrationNumber.getText().toString());
            dc.setTeamId(getMyApplication().getCurrentTeamId());
            dc.setTelephone(tel);
            // The attachment group is sent only while a uuid exists. The local variable below
            // shadows the field, so this.uuid is the group id being copied.
            if (!TextUtils.isEmpty(uuid)) {
                List<Uuid> list = new ArrayList<>();
                Uuid uuid = new Uuid();
                uuid.uuid = this.uuid;
                list.add(uuid);
                dc.uuids = list;
            }
            dc.setWork(etCareer.getText().toString().trim());
            // The labels map to codes 0 to 3 in the same order as marriedList in initView. A
            // status that was never chosen sends an empty string.
            String status = tvMaritalStatus.getText().toString().trim();
            String marryedValue = "";
            if ("未婚".equals(status)) {
                marryedValue = "0";
            } else if ("已婚".equals(status)) {
                marryedValue = "1";
            } else if ("离婚".equals(status)) {
                marryedValue = "2";
            } else if ("丧偶".equals(status)) {
                marryedValue = "3";
            }
            dc.setMarryed(marryedValue);
            dc.setEmail(etEmail.getText().toString().trim());
            dc.setQq(etQq.getText().toString().trim());
            dc.setAddress(etAddress.getText().toString().trim());
            dc.setContact(etContactName.getText().toString().trim());
            dc.setContactTel(etContactTel.getText().toString().trim());
            dc.setCountry(etNation.getText().toString().trim());
            dc.setNativePlace(etOrigin.getText().toString().trim());
            dc.setNation(etEthnic.getText().toString().trim());
            dc.setDegree(etDegree.getText().toString().trim());
            dc.setContactRel(etRelationship.getText().toString().trim());
            dc.setDailyHospital(etHospital.getText().toString().trim());
            dc.setDailyDoctor(etDoctor.getText().toString().trim());
            dc.setLastMenstDate(tvLastMensesDate.getText().toString().trim());
            dc.setWristbandNo(etWristbandNumber.getText().toString().trim());
            dc.setHealingcardNo(etVisitCardNumber.getText().toString().trim());
            dc.setHealingOtherInfo(etHealingOtherInfo.getText().toString().trim());
            dc.setDossierOtherInfo(etDossierOtherInfo.getText().toString().trim());
            dc.setTopicId(topicId);
            saveDossierAndHealingAndCourse(dc);
        }else {
            showToast("请输入手机号");
        }
    }

    /**
     * The save call blocks, so it runs on a new thread. The result is handled back on the UI
     * thread because it touches the dialog and the views. On success the screen closes. Status
     * 9527 opens the enrolAgain dialog. Any other failure re-enables the save button and shows the
     * server's message.
     */
    private void saveDossierAndHealingAndCourse(final DossierAndHealingAndCourse dhc) {
        showProgress();
        new Thread(){
            @Override
            public void run() {
                final AddDossierNew adn = DossierService.getInstance().saveDossier4photo(dhc);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if(adn.success){
                            showToast("保存成功");
                            finish();
                        }else{
                            if("9527".equals(adn.status)){
                                enrolAgain(adn);
                            }else{
                                tv_rightImage.setEnabled(true);
                                showToast(adn.msg);
                            }
                        }
                    }
                });
            }
        }.start();


    }

    /**
     * 上传单个本地文件作为附件
     */
    private void savePic(final String saveImagePath) {

        if (TextUtils.isEmpty(uuid)) {
            uuid = getUUID();
        }
        File tempFile = new File(saveImagePath);
        // A path that does not exist is skipped silently, with no callback, so the batch never
        // counts down to 0 and the progress dialog shown by updatePhoto stays open.
        if (tempFile.exists()) {
            // Each file is uploaded alone as a one-element list, so the first FileData in the
            // response belongs to this path.
            UploadFileUtils.uploadImageAsyn(mContext, uuid, "SC", "1", Arrays.asList(saveImagePath), new UploadFileUtils.UploadCallBack() {
                @Override
                public void onUploadSuccess(PostFile4Json resJson, List<String> fileList) {
                    // f4js and uploadedPaths grow together so that one index finds both entries.
                    // imagePosition and delRecordOnServer rely on that alignment.
                    f4js.add(resJson.data.get(0));
                    uploadedPaths.add(saveImagePath);
                    AttachmentList attachmentList = new AttachmentList();
                    attachmentList.attachmentId = resJson.data.get(0).id;
                    attachmentList.attachmentUrl = resJson.data.get(0).fileUrl;
                    attachmentList.attachmentType = resJson.data.get(0).contentType;
                    Log.e("size",""+lst.size());
                    // This video test looks for "MP4" in the server URL. The preview code instead
                    // tests the local path for lowercase "mp4".
                    if(!attachmentList.attachmentUrl.contains("MP4")){
                        lst.add(attachmentList.attachmentUrl);
                    }
                    // The progress dialog closes and the previews are built when the last upload
                    // of the batch to answer finishes, so every preview has its entry by then.
                    if (--pendingUploads == 0) {
                        dismissProgress();
                        analysisPicData();
                    }
                }

                @Override
                public void onUploadFailed(PostFile4Json resJson) {
                    // A failure only counts down and adds no entries. If the last answer of a
                    // batch is a failure, the dialog closes without calling analysisPicData, so no
                    // previews are added for that batch.
                    showToast("文件上传失败!");
                    if (--pendingUploads == 0) {
                        dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or any result other than RESULT_OK, leaves the lists and previews
        // untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE: {
                Bundle extras = data.getExtras();
                // The "files" extra holds local paths. They are kept in the field because
                // analysisPicData reads them later, when the uploads answer.
                fileList = extras.getStringArrayList("files");
                updatePhoto(fileList);
                break;
            }

        }
    }

    /**
     * An empty list sets the counter to 0 and starts no upload. No dialog is shown and no previews
     * are built.
     */
    private void updatePhoto(List<String> fileList) {
        // The progress dialog is shown once, before the first file, and closes when every
        // file's upload has answered.
        pendingUploads = fileList.size();
        for(int i=0;i<fileList.size();i++){
            if(i==0){
                showProgress();
            }
            savePic(fileList.get(i));
        }
    }

    /**
     * 循环添加图片到相册上
     */
    private void analysisPicData() {
        // Shows the strip, which delRecordOnServer hides again when its last preview is removed.
        hsvDossierImg.setVisibility(View.VISIBLE);
        int i = 0;

        // The tag i and the index m take the same value, starting from 0 for each batch. That
        // value is not used to find attachments; deleting and opening a preview look up its
        // entry by local path.
        for(int m=0;m<fileList.size();m++,i++){
            // New previews are appended after the existing ones, one per path in the batch. A path
            // whose upload failed still gets a preview when the batch ends with a success.
            final FrameLayout itemView = addImgView(fileList.get(m),fileList,i,m);
            llDossierImg.addView(itemView);
            itemView.setTag(i);
            final String localPath = fileList.get(m);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转视频播放
                    if (localPath.contains("mp4")){
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("videoPath", localPath);
                        startActivity(intent);

                    }else{
                        // 跳转图片
                        String[] imgUrl = lst.toArray(new String[lst.size()]);
                        // An image whose upload has not finished opens the pager at position 0.
                        int currentPosition = imagePosition(localPath);
                        startImagePagerActivity(currentPosition,imgUrl);
                    }
                }
            });
        }

        // Posting defers the scroll until the new views have been laid out, so fullScroll reaches
        // the new bottom of the form.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Maps a local path to its pager position through the parallel lists. Example: uploadedPaths
     * [a.jpg, b.mp4, c.jpg] with URLs [u1, u2, u3] gives lst [u1, u3]. For c.jpg, pos is 2, the
     * URL is u3, and the position is 1. A path with no entry, or a URL missing from lst, gives 0.
     */
    private int imagePosition(String localPathName) {
        int pos = uploadedPaths.indexOf(localPathName);
        return pos < 0 ? 0 : Math.max(0, lst.indexOf(f4js.get(pos).fileUrl));
    }

    /**
     * 生成单个附件的预览控件
     */
    private FrameLayout addImgView(final String localPathName, final List<String> fileList, final int i, final int k) {
        // Videos get a fixed icon. Images are decoded from the local file, scaled to the image
        // view's layout height. The delete button hands this preview's path and view to
        // delRecordOnServer.
        final FrameLayout itemView = (FrameLayout) getLayoutInflater().inflate(
                R.layout.page_dossier_add_image, null);
        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_dossier_img);
        ImageView ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delRecordOnServer(i,fileList,k,localPathName,itemView);

            }
        });
        final ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
        if (localPathName.contains("mp4")) {
            ivImg.setImageResource(R.drawable.img_course_video);
        }else{
            buildBmp(localPathName, ivImg,lp.height);
        }


        return itemView;
    }

    /**
     * 根据文件路径生成缩略bitmap
     *
     * @param ivImg
     * @param height
     */
    private void buildBmp(String localPathName, ImageView ivImg, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // options.inJustDecodeBounds = true，只去读取图片的尺寸大小，不加载到内存中
        options.inJustDecodeBounds = true;
        // 读取图片
        BitmapFactory.decodeFile(localPathName, options);
        // 计算缩放比例
        int sampleSize = (int) (options.outHeight / height);

//        inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，
//        则取出的缩略图的宽和高都是原始图片的1/3
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // 将inJustDecodeBounds设置为false
        options.inJustDecodeBounds = false;
        // 根据缩放比例读取图片
        Bitmap bm = BitmapFactory.decodeFile(localPathName, options);
        ivImg.setImageBitmap(bm);

    }


    /**
     * 删除服务器上对应的文件及其表中记录
     */
    protected void delRecordOnServer(final int i, final List<String> fileList, final int k, final String localPathName, final FrameLayout itemView) {
        // The lookup uses the local path. A negative pos means no upload of this path succeeded,
        // so there is no server id to delete and the preview stays.
        final int pos = uploadedPaths.indexOf(localPathName);
        if (pos < 0) {
            showToast("删除失败!");
            return;
        }
        final PostFile4Json.FileData info = f4js.get(pos);
        // The server deletion runs on a worker thread. The lists and views change only after a
        // successful reply, inside runOnUiThread.
        showProgress();
        new Thread() {
            BaseBeanMy bm;

            @Override
            public void run() {
                // 删除远程中文件
                String fileId = info.id;
                bm = AskExpertService.getInstance().delFileId(fileId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (bm.success) {
                            // Entries are found again by their file info and local path, so
                            // earlier removals do not shift them.
                            int idx = f4js.indexOf(info);
                            f4js.remove(idx);
                            uploadedPaths.remove(idx);
                            // fileList is the list captured when this preview was built. Removing
                            // by value leaves the other paths in it unchanged.
                            fileList.remove(localPathName);
                            if(!localPathName.contains("mp4")){
                                lst.remove(info.fileUrl);
                            }
                            llDossierImg.removeView(itemView);
                            // 控制添加按钮重新显示
                            if (llDossierImg.getChildCount() == 0) {
                                hsvDossierImg.setVisibility(View.GONE);
                                // 重新创建附件Uuid
                                uuid = null;
                            }
                        } else {
                            showToast("删除失败!");
                        }
                    }
                });
            }
        }.start();
    }

    private String getUUID() {
        String result = PhoneUtil.generateUUID();
        return result;
    }

    /**
     * 根据返回的扩展字段动态显示控件
     *
     * @param addDossier
     */

    private void updateUI(AddDossier addDossier) {
        // Each key found in expandRels makes one row visible. Rows whose key is absent keep the
        // visibility they already had.
        List<String> expandRels = addDossier.expandRels;
        if (expandRels.contains("gender")) {
            // 性别
            llGender.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("card_no")) {
            // 身份证号
            llIdentity.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("cardNo_isEmpty")) {
            // 身份证号必填标志，如果该字段为真，说明身份证号必填。否则为非必填
            cardNumberFlag = true;
            ivCardMust.setVisibility(View.VISIBLE);
        }
        // The shared container row is shown when either of its two child rows is.
        if (expandRels.contains("country") || expandRels.contains("nation")) {
            // 民族/种族
            llNationEthnic.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("country")) {
            // 国籍
            llNation.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("nation")) {
            // 民族
            llEthnic.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("native_place")) {
            // 籍贯
            llOrigin.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("address")) {
            // 联系地址
            llAddress.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("email")) {
            // 电子邮箱
            llEmail.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("qq")) {
            // qq号
            llQq.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("marryed")) {
            // 婚姻状况
            llMaritalStatus.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("degree")) {
            // 学历
            llDegree.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("work")) {
            // 职业
            llCareer.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("daily_hospital")) {
            // 平时就诊医院
            llHospital.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("daily_doctor")) {
            // 平时就诊医生
            llDoctor.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("contact")) {
            // 联系人姓名
            llContactName.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("contact_tel")) {
            // 联系人手机
            llContactTel.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("contact_rel")) {
            // 联系人与病人关系
            llRelationship.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("healingcard_no")) {
            // 就诊卡号
            llVisitCardNumber.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("wristband_no")) {
            // 腕带号
            llWristbandNumber.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("reg_no")) {
            // 登记号
            llRegistrationNumber.setVisibility(View.VISIBLE);
            // The server's registration number fills the field only when it is non-empty.
            if (!TextUtils.isEmpty(addDossier.reg_no)) {
                tvRegistrationNumber.setText(addDossier.reg_no);

            }
        }
        if (expandRels.contains("birth_date")) {
            // 出生日期
            llBirthDate.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("last_menst_date")) {
            // 末次月经日期
            llLastMensesDate.setVisibility(View.VISIBLE);
        }
        if (expandRels.contains("dossier_other_info")) {
            // 个人辅助信息
            llDossierOtherInfo.setVisibility(View.VISIBLE);
            tvDossierOtherInfo.setText(addDossier.dossier_other_info);
        }
        if (expandRels.contains("healing_other_info")) {
            // 就诊信息辅助信息
            llHealingOtherInfo.setVisibility(View.VISIBLE);
            tvHealingOtherInfo.setText(addDossier.healing_other_info);
        }
        // A default group fills in topicId, so saving can pass the group check without opening the
        // group dialog.
        if (!TextUtils.isEmpty(addDossier.default_group_id)) {
            tvDefaultTitle.setText(addDossier.default_group_name);
            topicId = addDossier.default_group_id;
        }
    }

    /**
     * Sends the whole URL array and the starting index under these two extra keys.
     */
    private void startImagePagerActivity(int position, String[] imageUrls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        startActivity(intent);
    }

    /**
     * Cancel only closes the dialog and leaves the form open for editing. Search opens
     * FindCourseByHealingActivity with the finish flag, dossier id and healing id from the save
     * response, then closes this screen.
     */
    private void enrolAgain(final AddDossierNew adn){
        final Dialog dialog = new Dialog(mContext, R.style.team_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_dossier_tip,null);

        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvSearch = (TextView) v.findViewById(R.id.tv_search);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent searchIntent = new Intent(mContext, FindCourseByHealingActivity.class);
                searchIntent.putExtra( "finishFlag",adn.data.finishCsmFlag);
                searchIntent.putExtra( "dossierId",adn.data.dossierId);
                searchIntent.putExtra( "healingId",adn.data.healingId);
                startActivity(searchIntent);
                dialog.dismiss();
                finish();


            }
        });


        dialog.setContentView(v);
        Window window =dialog.getWindow();
        WindowManager.LayoutParams params =window.getAttributes();
        // The dialog gets 70% of the screen width. Example: 1080 px wide gives 1080*7/10 = 756 px.
        int witdh = getResources().getDisplayMetrics().widthPixels;
        params.width = witdh*7/10;
        window.setAttributes(params);
        dialog.show();


    }

    /**
     * 页面布局方面
     */
    private void initView() {
        // 不允许输入纯数字
        etName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // Each inserted chunk is tested whole. Typing "5" is dropped, because returning ""
                // replaces it with nothing. Pasting "Li5" is kept, because returning null accepts
                // the input as is.
                String regEx = "[0-9]*";
                // 模式匹配
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.matches()) {
                    return "";
                } else {
                    return null;
                }
            }
        }});
        // Only digits and x or X can be typed into the ID field. The phone input type asks for a
        // numeric-style keyboard.
        etIdentity.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] ch = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                return ch;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        // Every change to the ID text re-derives the birth date.
        etIdentity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                generateAgeAndBirthDate();
            }
        });
        /**
         * 性别
         */
        List<KeyValue> genderList = new ArrayList<>();
        genderList.add(new KeyValue("1", "男"));
        genderList.add(new KeyValue("2", "女"));
        // Both builders are created once here and shown again on each click in onViewClicked.
        // ViewUtil.initDialog links each builder to the TextView it fills.
        genderBuilder = new AlertDialog.Builder(mContext);
        ViewUtil.initDialog(genderBuilder, genderList, null, tvSex, "性别");

        /**
         * 婚姻状况
         */
        List<KeyValue> marriedList = new ArrayList<>();
        marriedList.add(new KeyValue("0", "未婚"));
        marriedList.add(new KeyValue("1", "已婚"));
        marriedList.add(new KeyValue("2", "离婚"));
        marriedList.add(new KeyValue("3", "丧偶"));
        marriedBuilder = new AlertDialog.Builder(mContext);
        ViewUtil.initDialog(marriedBuilder, marriedList, null, tvMaritalStatus, "婚姻状况");

        // 【随访详细信息】 visitDate
        tvVisitDate.setText(DateUtil.getNowDateTime("yyyy-MM-dd"));

    }

    /**
     * Acts only on an 18-character number that passes IdCardUtil.validateCard. The birth part
     * comes back as yyyyMMdd and is rewritten as yyyy-MM-dd; for example, 19900115 becomes
     * 1990-01-15. A parse failure is only logged.
     */
    private void generateAgeAndBirthDate() {
        String cardNo = etIdentity.getText().toString().trim();
        if (cardNo.length() == 18 && IdCardUtil.validateCard(cardNo)) {
            String birth = IdCardUtil.getBirthByIdCard(cardNo);

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            try {
                Date d = sdf1.parse(birth);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                // The birth date is written only when its row is visible, so a hidden row keeps
                // its text.
                if (llBirthDate.getVisibility() == View.VISIBLE) {
                    tvBirthDate.setText(sdf2.format(d));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }


    @OnClick({R.id.photo_capture
            , R.id.tv_default_title
            , R.id.tv_visit_date, R.id.tv_birth_date, R.id.tv_sex, R.id.iv_diagnose, R.id.tv_marital_status, R.id.tv_last_menses_date, R.id.tv_surgery_date, R.id.tv_discharge_date})
    public void onViewClicked(View view) {
        // The date rows open pickers that write straight into their TextView. Birth and
        // last-menses dates allow only days before today.
        switch (view.getId()) {


            case R.id.tv_default_title:
                showInGroupDialog();
                break;
            case R.id.tv_visit_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvVisitDate);
                break;
            case R.id.tv_birth_date:
                // 仅今日以前
                DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvBirthDate);
                break;
            case R.id.tv_last_menses_date:
                // 仅今日以前
                DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvLastMensesDate);
                break;
            case R.id.tv_surgery_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvSurgeryDate);
                break;
            case R.id.tv_discharge_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvDischargeDate);
                break;
            case R.id.tv_sex:
                genderBuilder.show();
                break;
            case R.id.tv_marital_status:
                marriedBuilder.show();
                break;
            case R.id.iv_diagnose:

                showRecordDialogByVersion(etDiagnose);
                break;
            case R.id.photo_capture:
                // 跳转摄像头
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android 6.0 on, the PermissionsDispatcher helper asks for camera, audio
                    // and storage before calling startCapture. Older versions call it directly.
                    AddDossierActivityPermissionsDispatcher.startCaptureWithCheck(this);
                } else {
                    startCapture();
                }
            default:
                break;
        }
    }

    private void showRecordDialogByVersion(EditText et) {
        //版本判断，6.0及以上通过权限检查后打开，否则先判断录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 on, the helper asks for audio permission first. Older versions
            // check with CommonlyUsedTools.isVoicePermission and show a toast when it fails.
            AddDossierActivityPermissionsDispatcher.showRecordDialogWithCheck(this, et);
        } else {
            boolean voicePermission = CommonlyUsedTools.isVoicePermission();
            if (voicePermission) {
                showRecordDialog(et);
            } else {
                showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
            }
        }


    }

    /**
     * 选择所属分组
     */
    private void showInGroupDialog() {
        // The chosen group replaces both the label and topicId, which saveDossier requires.
        ChooseTitleDialog dialog = new ChooseTitleDialog(mContext, new ChooseTitleDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(KeyValue kv) {
                tvDefaultTitle.setText(kv.name);
                topicId = kv.id;
            }
        });
        dialog.show();
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void showRecordDialog(EditText et) {
        // The recognizer dialog is given the target EditText, here the diagnosis field.
        new SpeechRecognizerFragment(et).show(getFragmentManager(), null);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void showNeverAskForAudio() {
        Toast.makeText(this, "请手动到权限管理中打开录音权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    //拍照
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startCapture() {

        Intent inCapture = new Intent(mContext, MyCameraActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_CAPTURE, carrying the paths of
        // the captured files.
        startActivityForResult(inCapture, REQUEST_CODE_CAPTURE);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开相机、录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the PermissionsDispatcher helper run the waiting startCapture
        // or showRecordDialog once permission is granted, or the never-ask tip when it is denied
        // for good.
        AddDossierActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


}
