/*
 * Shows one patient's treatment record as two switchable panels: a course-of-disease timeline
 * grouped by date and a follow-up plan list. Both are fetched from IllRecordService on background
 * AsyncTasks and shown in expandable RecyclerView adapters. The field currentView picks the panel
 * ("1" course, "0" plans). onCreate sets it from a stored preference, a reply flag or a push flag,
 * and onResume calls refresh, so the active panel reloads whenever the screen comes back to the
 * front. LoadDataTask fills dossier, imageUrls and the course adapter, and the header and click
 * handlers read dossier. finishFlag "0" shows the add and messaging controls; any other value
 * hides them.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AllMessageInfo;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.CourseList4Json;
import com.fenrivan.followup.entity.CourseParentItem;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.entity.ImageInfo;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DrawableUtils;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.medical.AddMedicalRecordsActivity;
import com.fenrivan.followup.view.medical.AddPlansActivity;
import com.fenrivan.followup.view.medical.LookAllPlansActivity;
import com.fenrivan.followup.view.medical.PhysicalInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindCourseByHealingActivity extends LoginDoctorFilterActivity implements View.OnClickListener {

    /**
     * Patient record id from the launching intent. refresh refuses to load the course panel when
     * it is null or empty.
     */
    public String dossierId;
    /**
     * Treatment id from the launching intent. Both loaders and most outgoing intents send it. The
     * plan panel will not load when it is null or empty.
     */
    public String healingId;
    private View view_course;

    /**
     * Latest course-list response. doInBackground writes it and onPostExecute reads it on the UI
     * thread.
     */
    private CourseList4Json r4j;
    /**
     * The one player shared by every voice listener made by createVoiceListener. onDestroy
     * releases it so no native player outlives the screen.
     */
    public MediaPlayer mediaPlayer;
    public CourseListExpandableAdapter mAdapter;
    private PlanListExpandableAdapter planAdapter;

    private TextView tv_course_name;
    private TextView tv_course_age;
    private TextView tv_bed_no;
    private ImageView tv_gender;
    private TextView tv_course_diagnose;
    private TextView tv_healing_date;
    private TextView tv_healing_name;
    /**
     * Patient header data from the last successful course load. It stays null until then, which is
     * why several click handlers return early on null.
     */
    public CourseList4Json.DataBean.DossierBean dossier;
    private String patientName;
    private String telephone;
    public CourseListAdapter courseListAdapter;
    private ImageView iv_emphase;
    private RelativeLayout rlWeek;
    private TextView tvData;
    private TextView tvWeekDay;
    private LinearLayout ll_mes;
    private LinearLayout ll_leave_msg;
    public ImageView iv_course;
    public ImageView iv_plans;
    public MyApplication mApp;

    private LinearLayout llWeekDay;
    private ImageView iv_add_course;
    private ImageView iv_add_plans;
    private ImageView iv_add_bp;
    private String pushFlag;

    private ImageView iv_exception;
    /**
     * "0" means the record can still be edited. It defaults to "0" when the extra is missing or
     * empty. It controls the add buttons, messaging controls and blood-pressure button.
     */
    private String finishFlag;

    public EditText et_alg_msg;
    private View view_plans;
    // "1"：显示就诊过程，"0"：显示随访计划
    private String currentView = "1";
    /**
     * Latest plan response. onClick also reads its hasUserWriterOrNot value for the blood-pressure
     * screen, so the plan loader must have run before that button is used.
     */
    private HealPlan4Json hp4j;
    public List<HealPlan4Json.PlanList> planDataList = new ArrayList<>();
    /**
     * Image attachments collected from the course list in response order. startImagePagerActivity
     * searches it by URL to find the start page, so it must be rebuilt on each course load.
     */
    private List<ImageInfo> imageUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_show);

        Intent intent = getIntent();
        dossierId = intent.getStringExtra("dossierId");
        healingId = intent.getStringExtra("healingId");
        pushFlag = intent.getStringExtra("pushFlag");

        // The preference is read with default false, so an unset preference keeps the course
        // panel. Each of the three checks below can only switch to the plan panel, so any single
        // one is enough to show plans first.
        Boolean aBoolean = (Boolean) SPUtils.get(this, "isDefaultCsm", false);
        if(aBoolean){
            // 设置随访优先显示
            currentView = "0";
        }

        if(intent.getBooleanExtra("isFromReply",false)){
            // 从自由复诊过来
            currentView = "0";
        }

        // The extra must equal the literal text "pushFlag"; any other value leaves currentView
        // unchanged.
        if("pushFlag".equals(pushFlag)){
            // 从推送进入时默认随访优先显示
            currentView = "0";
        }

        finishFlag = intent.getStringExtra("finishFlag");
        if(TextUtils.isEmpty(finishFlag)){
            // 防止空指针异常
            finishFlag = "0";
        }

        mApp = (MyApplication) getApplication();
        tv_leftImage = (ImageView) findViewById(R.id.tv_leftImage);
        tv_leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindCourseByHealingActivity.this.finish();
            }
        });

        RelativeLayout ll_base_info = (RelativeLayout) findViewById(R.id.ll_base_info);
        // Final copy captured by the anonymous listener. It holds finishFlag after the empty value
        // has been replaced by "0".
        final String finalFinishFlag = finishFlag;
        ll_base_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,PatientInfoActivity.class);
                in.putExtra("patientId",dossierId);
                in.putExtra("finishFlag",finalFinishFlag);
                startActivity(in);
            }
        });

        // 重点关注 图标
        iv_emphase = (ImageView) findViewById(R.id.iv_emphase);
        iv_course = (ImageView) findViewById(R.id.iv_course);
        iv_course.setOnClickListener(this);
        iv_plans = (ImageView) findViewById(R.id.iv_plans);
        iv_plans.setOnClickListener(this);
        // 病人姓名
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        // 病人年龄
        tv_course_age = (TextView) findViewById(R.id.tv_course_age);
        tv_bed_no = (TextView) findViewById(R.id.tv_bed_no);

        tv_gender = (ImageView) findViewById(R.id.tv_gender);
        rlWeek = (RelativeLayout) findViewById(R.id.rl_week);
        tvData = (TextView) findViewById(R.id.tv_date);
        tvWeekDay = (TextView) findViewById(R.id.tv_week_day);
        llWeekDay = (LinearLayout) findViewById(R.id.ll_week_day);
        // 发消息
        ll_mes = (LinearLayout) findViewById(R.id.ll_mes);
        // 留言
        ll_leave_msg = (LinearLayout) findViewById(R.id.ll_liuyan);
        LinearLayout ll_course_healing = (LinearLayout) findViewById(R.id.ll_course_healing);
        ll_course_healing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first course load finishes do nothing, because healingCategory
                // is not known yet.
                if(dossier == null){
                    return;
                }
                // Category "1" opens the physical-info screen. Every other value, null included,
                // opens the medical-record editor with isChecked "update".
                if("1".equals(dossier.healingCategory)){
                    Intent intent = new Intent(mContext,PhysicalInfoActivity.class);
                    intent.putExtra("dossierId",dossierId);
                    intent.putExtra("patientId",dossierId);
                    intent.putExtra("healingId",healingId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,AddMedicalRecordsActivity.class);
                    intent.putExtra("dossierId",dossierId);
                    intent.putExtra("healingId",healingId);
                    intent.putExtra("isChecked","update");
                    startActivity(intent);
                }
            }
        });

        tv_course_diagnose = (TextView) findViewById(R.id.tv_course_diagnose);
        tv_healing_date = (TextView) findViewById(R.id.tv_course_healingdate);
        tv_healing_name = (TextView) findViewById(R.id.tv_course_healingname);

        view_course = findViewById(R.id.view_course);
        iv_add_course = (ImageView) findViewById(R.id.iv_show_course_dialog);
        iv_add_course.setOnClickListener(this);
        iv_add_plans = (ImageView) findViewById(R.id.iv_add_plans);
        iv_add_plans.setOnClickListener(this);
        // Editable records show all four controls. Finished ones use INVISIBLE, so the controls
        // still hold their layout space.
        if("0".equals(finishFlag)){
            iv_add_course.setVisibility(View.VISIBLE);
            iv_add_plans.setVisibility(View.VISIBLE);
            ll_mes.setVisibility(View.VISIBLE);
            ll_leave_msg.setVisibility(View.VISIBLE);
        } else {
            iv_add_course.setVisibility(View.INVISIBLE);
            iv_add_plans.setVisibility(View.INVISIBLE);
            ll_mes.setVisibility(View.INVISIBLE);
            ll_leave_msg.setVisibility(View.INVISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Created with null data; LoadDataTask fills it later with setNewData.
        mAdapter = new CourseListExpandableAdapter(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        iv_add_bp = (ImageView) findViewById(R.id.iv_add_bp);
        iv_add_bp.setOnClickListener(this);
        iv_exception = (ImageView) findViewById(R.id.iv_exception);
        view_plans = findViewById(R.id.view_plans);
        TextView tv_look_plans = (TextView) findViewById(R.id.tv_look_plans);
        tv_look_plans.setOnClickListener(this);
        RecyclerView rv_plans = (RecyclerView) findViewById(R.id.rv_plans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_plans.setLayoutManager(linearLayoutManager);
        // Starts empty like the course adapter; LoadPlanDataTask fills it.
        planAdapter = new PlanListExpandableAdapter(null);
        rv_plans.setAdapter(planAdapter);
    }

    /**
     * 根据随访计划数据设置血压按钮和异常图标的显示
     */
    private void setBPButtonVisibility(HealPlan4Json.PlanData planData) {
        // Finished records return at once, so the blood-pressure button and exception icon keep
        // whatever state they already have.
        if(!"0".equals(finishFlag)){
            return;
        }
        // A flag value of "0" means show the button. When the button is hidden, the exception icon
        // is left as it was.
        if ("0".equals(planData.showBPBOrNot)) {
            iv_add_bp.setVisibility(View.VISIBLE);
            //出现异常要显示异常
            if("0".equals(planData.showCautionOrNot)){
                iv_exception.setVisibility(View.VISIBLE);
            }else{
                iv_exception.setVisibility(View.GONE);
            }
        } else {
            iv_add_bp.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including return from the add, edit and reply screens started
        // here, so changes made there appear without manual refresh.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Release comes before super.onDestroy. Setting the field to null keeps a listener that
        // runs later from touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void refresh() {
        // Both branches open the progress dialog once. Each task dismisses it in onPostExecute, so
        // the first task to finish closes it.
        if ("1".equals(currentView)) {
            // 正在显示就诊过程
            if ("".equals(dossierId) || dossierId == null) {
                showToast("系统异常，请重新进入本页面");
                return;
            }
            iv_course.setImageResource(R.drawable.btn_course_blue_p);
            iv_plans.setImageResource(R.drawable.btn_plans_white);
            view_course.setVisibility(View.VISIBLE);
            view_plans.setVisibility(View.GONE);
            DialogUtil.showProgress(FindCourseByHealingActivity.this);
            new LoadDataTask().execute();
        } else {
            // 正在显示随访计划
            if ("".equals(healingId) || healingId == null) {
                showToast("系统异常，请重新进入本页面");
                return;
            }
            iv_course.setImageResource(R.drawable.btn_course_white_p);
            iv_plans.setImageResource(R.drawable.btn_plans_blue);
            view_course.setVisibility(View.GONE);
            view_plans.setVisibility(View.VISIBLE);
            DialogUtil.showProgress(FindCourseByHealingActivity.this);
            // The course loader runs here as well, because the patient header and the dossier null
            // checks in the click handlers rely on it even when the plan panel is shown.
            new LoadDataTask().execute();
            new LoadPlanDataTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_bp:
                // dossier is null until a course load succeeds; the intent below reads its name
                // and user id.
                if (dossier == null) {
                    break;
                }
                //页面跳转到添加血压页面
                MobclickAgent.onEvent(FindCourseByHealingActivity.this, "add_blood_pressure");
                Intent intent = new Intent(mContext, AddBloodPressureActivity.class);
                intent.putExtra("isFromBPBtn", true);
                intent.putExtra("name", dossier.name);
                intent.putExtra("planId", "");
                intent.putExtra("dossierId", dossierId);
                intent.putExtra("userId", dossier.user_id);
                // Needs a completed plan load; hp4j is only assigned by LoadPlanDataTask.
                intent.putExtra("hasUserWriterOrNot", hp4j.data.hasUserWriterOrNot);
                startActivity(intent);
                break;
            case R.id.iv_add_plans:
                MobclickAgent.onEvent(FindCourseByHealingActivity.this, "add_plan");
                Intent it = new Intent(FindCourseByHealingActivity.this, AddPlansActivity.class);
                it.putExtra("healingId",healingId);
                startActivity(it);
                break;
            case R.id.iv_course:
                MobclickAgent.onEvent(FindCourseByHealingActivity.this, "course_of_disease");
                // Switching panels reloads only that panel's data. The add-plan button is hidden
                // here whatever finishFlag is.
                currentView = "1";
                // 显示就诊信息
                iv_course.setImageResource(R.drawable.btn_course_blue_p);
                iv_plans.setImageResource(R.drawable.btn_plans_white);
                view_course.setVisibility(View.VISIBLE);
                iv_add_plans.setVisibility(View.GONE);
                if("0".equals(finishFlag)){
                    iv_add_course.setVisibility(View.VISIBLE);
                } else {
                    iv_add_course.setVisibility(View.GONE);
                }
                view_plans.setVisibility(View.GONE);
                DialogUtil.showProgress(FindCourseByHealingActivity.this);
                new LoadDataTask().execute();
                break;
            case R.id.iv_plans:
                MobclickAgent.onEvent(FindCourseByHealingActivity.this, "followup");
                // Only the plan task runs. The header and dossier stay from the last course load.
                currentView = "0";
                // 显示随访计划
                iv_course.setImageResource(R.drawable.btn_course_white_p);
                iv_plans.setImageResource(R.drawable.btn_plans_blue);
                view_course.setVisibility(View.GONE);
                view_plans.setVisibility(View.VISIBLE);
                iv_add_course.setVisibility(View.GONE);
                if("0".equals(finishFlag)){
                    iv_add_plans.setVisibility(View.VISIBLE);
                } else {
                    iv_add_plans.setVisibility(View.GONE);
                }
                DialogUtil.showProgress(FindCourseByHealingActivity.this);
                new LoadPlanDataTask().execute();
                break;
            case R.id.iv_show_course_dialog:
                MobclickAgent.onEvent(FindCourseByHealingActivity.this, "add_course");

                Intent iits = new Intent(mContext, HealingModifyActivity.class);
                iits.putExtra("healingId", healingId);
                startActivity(iits);
                break;
            case R.id.tv_look_plans:
                // The plan history screen needs the patient name, so it waits for a loaded
                // dossier.
                if (dossier == null) {
                    break;
                }
                Intent in = new Intent(mContext, LookAllPlansActivity.class);
                in.putExtra("healingId",healingId);
                in.putExtra("dossierId",dossierId);
                in.putExtra("name",dossier.name);
                startActivity(in);
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg() {

        // Builds the dialog content from a layout each time, so et_alg_msg always points to the
        // field of the dialog on screen.
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.reconsult_alg_dialog,
                (ViewGroup) findViewById(R.id.dialog));
        et_alg_msg = (EditText) view.findViewById(R.id.et_alg_msg);
        new AlertDialog.Builder(this)
                .setTitle("发消息")
                .setView(view)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String str = et_alg_msg.getText().toString();

                                // Only a truly empty string is rejected; text made only of spaces
                                // is sent. The return still closes the dialog, because an
                                // AlertDialog button dismisses it after its listener runs.
                                if ("".equals(str)) {
                                    FindCourseByHealingActivity.this.showToast("请输入要发送的内容");
                                    return;
                                } else {

                                    // The message goes to the patient's telephone from the loaded
                                    // dossier, sent as the current doctor.
                                    final AllMessageInfo mes = new AllMessageInfo();
                                    mes.doctorId = getCurrDoctorICare().doctor_id;
                                    mes.msg = str;
                                    mes.msgType2 = "2";
                                    mes.idStr2 = dossier.telephone;

                                    // The network call runs off the UI thread. The outcome is
                                    // posted back with runOnUiThread, where the progress dialog is
                                    // closed and a toast shows success or the server message.
                                    new Thread() {
                                        BaseBeanMy saveResult;

                                        public void run() {
                                            DialogUtil.showProgress(FindCourseByHealingActivity.this);

                                            saveResult = MessageService
                                                    .getInstance().doctorSendAllMessage(mes);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogUtil.dismissProgress();
                                                    if (saveResult.success) {
                                                        FindCourseByHealingActivity.this.showToast("发送成功");
                                                    } else {
                                                        FindCourseByHealingActivity.this.showToast(saveResult.msg);
                                                    }
                                                }
                                            });

                                        }

                                    }.start();
                                }
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * @param imageUrl Image URL
     */
    public void startImagePagerActivity(String imageUrl) {
        // Linear search in which a later match overwrites an earlier one. With URLs [a, b, a] and
        // imageUrl a, position ends at 2. With no match it stays 0.
        int size = imageUrls.size();
        int position = 0;
        for (int i = 0; i < size; i++) {
            if (imageUrl.equals(imageUrls.get(i).imageUrl)) {
                position = i;
            }
        }
        Intent imageIntent = new Intent(this, CourseImagePagerActivity.class);
        // The whole list is passed so the pager can swipe through every image of this treatment.
        // The name and time extras come from the entry at the chosen position.
        imageIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (Serializable) imageUrls);
        imageIntent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        imageIntent.putExtra("com.nostra13.example.universalimageloader.NAME", imageUrls.get(position).dossierName);
        imageIntent.putExtra("com.nostra13.example.universalimageloader.TIME", imageUrls.get(position).uploadTime);
        startActivity(imageIntent);
    }

    /**
     * @param wav_url url
     */
    public View.OnClickListener createVoiceListener(final String wav_url,
                                                    final ImageView iv_showimg) {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works as a toggle. A tap while any player is playing stops and releases it and
                // resets this listener's icon. Otherwise a new player is built for wav_url.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    iv_showimg.setImageResource(R.drawable.img_course_audio);
                } else {
                    iv_showimg.setImageResource(R.drawable.img_course_audio_playing);
                    // Each new play creates a fresh player. The previous one is released, not reused.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    // Plays on the music stream, so the media volume keys control it.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {

                        // setDataSource can throw for a bad URL or state. The exception is only
                        // printed, and the playing icon set above stays.
                        mediaPlayer.setDataSource(wav_url);
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        iv_showimg
                                                .setImageResource(R.drawable.img_course_audio);
                                    }
                                });
                        // Asynchronous prepare keeps the network stream from blocking the UI
                        // thread; playback starts in onPrepared.
                        mediaPlayer.prepareAsync();
                        mediaPlayer
                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Buffering progress is only logged.
                    mediaPlayer
                            .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                                @Override
                                public void onBufferingUpdate(MediaPlayer mp,
                                                              int percent) {
                                    LogMe.d(
                                            "onBufferingUpdate",
                                            "----onBufferingUpdate------percent:"
                                                    + percent);
                                }
                            });
                }
            }
        };

        return listener;

    }

    /**
     * Loads the course timeline and patient header for dossierId and healingId. It is started from
     * refresh, the course tab click and delCourse after a deletion.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;

            try {
                // mUser comes from the base activity; the query is scoped to the logged-in doctor.
                r4j = IllRecordService.getInstance().findCourseListByHealing(mUser.doctor_id, dossierId, healingId);

            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception becomes a failed response whose message holds the exception
                // text, so onPostExecute shows a toast instead of reading a missing result.
                r4j = new CourseList4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();

            if (r4j.success) {
                dossier = r4j.data.dossier;

                // Cleared before rebuilding, so repeated loads do not stack duplicate images.
                imageUrls.clear();
                if (r4j.data.dc != null) {
                    for (CourseList4Json.DataBean.DcBean dcBean : r4j.data.dc) {
                        List<CourseList4Json.DataBean.DcBean.DcListBean> dcList = dcBean.dcList;
                        for (CourseList4Json.DataBean.DcBean.DcListBean dcListBean : dcList) {
                            List<CourseList4Json.DataBean.DcBean.DcListBean.AttList> attList = dcListBean.attList;
                            if (attList.size() > 0) {
                                for (CourseList4Json.DataBean.DcBean.DcListBean.AttList attListBean : attList) {

                                    // Only attachments with content type "I" are collected; other
                                    // attachments do not join the pager list.
                                    if ("I".equals(attListBean.content_type)) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.imageUrl = attListBean.upload_attachment_url;
                                        imageInfo.dossierName = attListBean.dcName;
                                        imageInfo.uploadTime = attListBean.addDate;
                                        imageUrls.add(imageInfo);
                                    }

                                }
                            }
                        }
                    }
                }

                // Both calls read dossier, which was just assigned from this response.
                refreshPatientUI(dossier);
                initReplay();

                if (r4j.data.dc != null) {
                    // Without a dc list the adapter keeps its earlier data.
                    ArrayList<MultiItemEntity> dcDataFor = generateData(r4j.data.dc);

                    mAdapter.setNewData(dcDataFor);
                    // expand is called with adapter positions 0 to n-1, where n is the number of
                    // date groups.
                    for (int i = 0; i < dcDataFor.size(); i++) {
                        mAdapter.expand(i);
                    }
                }

            } else {
                showToast(r4j.msg);
            }

            super.onPostExecute(result);
        }

        /**
         * Makes one parent item per date group, keyed by dcDate, with that group's entries as
         * children. Each child gets the group's isHisCourse and showStyle so it can be drawn
         * without its parent. Example: groups holding 3 and 1 entries give 2 parents with 3 and 1
         * children.
         */
        private ArrayList<MultiItemEntity> generateData(List<CourseList4Json.DataBean.DcBean> dc) {
            ArrayList<MultiItemEntity> res = new ArrayList<>();
            for (int i = 0; i < dc.size(); i++) {
                CourseList4Json.DataBean.DcBean dcBean = dc.get(i);
                CourseParentItem courseParentItem = new CourseParentItem(dcBean.dcDate);
                for (int j = 0; j < dcBean.dcList.size(); j++) {
                    CourseList4Json.DataBean.DcBean.DcListBean dcListBean = dcBean.dcList
                            .get(j);
                    dcListBean.isHisCourse = dcBean.isHisCourse;
                    dcListBean.showStyle = dcBean.showStyle;
                    courseParentItem.addSubItem(dcListBean);
                }


                res.add(courseParentItem);
            }

            return res;
        }


        /**
         * Sets the contact listeners again on each load, so they read the telephone and dossier of
         * the latest response.
         */
        private void initReplay() {
            //设置姓名和电话
            patientName = dossier.name;
            telephone = dossier.telephone;
            tv_course_name.setText(patientName);
            ll_leave_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(FindCourseByHealingActivity.this, "leave_msg");
                    // Only the empty string counts as no number here; the messaging path below
                    // uses the same check.
                    if ("".equals(telephone)) {
                        FindCourseByHealingActivity.this.showToast("手机号码不存在");
                        return;
                    } else {
                        if (dossier != null) {
                            Intent itt = new Intent(FindCourseByHealingActivity.this,
                                    ReplyListActivity.class);
                            itt.putExtra("name", dossier.name);
                            itt.putExtra("userId", dossier.user_id);
                            itt.putExtra("healingId", healingId);
                            startActivity(itt);
                        }
                    }
                }
            });

            ll_mes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(FindCourseByHealingActivity.this, "sms");
                    if ("".equals(telephone)) {
                        FindCourseByHealingActivity.this.showToast("手机号码不存在");
                        return;
                    }

                    sendMsg();
                }
            });

            if (TextUtils.isEmpty(dossier.diagnose)) {
                tv_course_diagnose.setText("");
            } else {
                // The prefix is added only when a diagnosis exists; otherwise the view is cleared
                // and no bare label is left.
                tv_course_diagnose.setText("诊断  " + dossier.diagnose);
            }
            tv_healing_date.setText(dossier.healing_date);
            tv_healing_name.setText(dossier.healing_name);

            // The week row appears only with a last-menstruation date. Within it, the week-and-day
            // part is optional and hidden when empty.
            if (!TextUtils.isEmpty(dossier.lastMenstDate)) {
                rlWeek.setVisibility(View.VISIBLE);
                tvData.setText(dossier.lastMenstDate);
                if (TextUtils.isEmpty(dossier.weeksAndDays)) {
                    llWeekDay.setVisibility(View.GONE);
                } else {
                    llWeekDay.setVisibility(View.VISIBLE);
                    tvWeekDay.setText(dossier.weeksAndDays);
                }
            } else {
                rlWeek.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 刷新UI界面
     */
    private void refreshPatientUI(CourseList4Json.DataBean.DossierBean patientBase) {
        tv_course_name.setText(patientBase.name);
        // Gender "2" and "1" pick their own icons; null or any other code shows the unknown icon.
        if (patientBase.gender != null && patientBase.gender.equals("2")) {
            tv_gender.setImageResource(R.drawable.iv_gender_women);
        } else if (patientBase.gender != null && patientBase.gender.equals("1")) {
            tv_gender.setImageResource(R.drawable.iv_gender_men);
        } else {
            tv_gender.setImageResource(R.drawable.iv_gender_unknown);
        }
        //设置年龄
        String birth_date = patientBase.birth_date;
        if (TextUtils.isEmpty(birth_date)) {
            tv_course_age.setVisibility(View.GONE);
        } else {
            // An age of 0 changes nothing, so the view keeps its previous visibility and text.
            int age = CommonlyUsedTools.getAgeByBirthday(birth_date);
            if (age != 0) {
                tv_course_age.setVisibility(View.VISIBLE);
                tv_course_age.setText(age + "岁");
            }
        }

        //设置重点关注
        if ("1".equals(patientBase.emphase)) {
            iv_emphase.setVisibility(View.VISIBLE);
        } else {
            iv_emphase.setVisibility(View.GONE);
        }

        //设置在床状态
        if (!"".equals(patientBase.bed_no) && patientBase.bed_no != null) {
            tv_bed_no.setVisibility(View.VISIBLE);
            tv_bed_no.setText(patientBase.bed_no);

            if (TextUtils.isEmpty(patientBase.leave_date)) {
                //在床状态
                tv_bed_no.setTextColor(Color.WHITE);
                // Rounded background with radius 20, drawn through DrawableUtils.
                tv_bed_no.setBackgroundDrawable(DrawableUtils.getRadiusDrawable(mContext, 20, "#3573BB"));
            } else {
                //离床状态
                tv_bed_no.setTextColor(Color.parseColor("#858486"));
                tv_bed_no.setBackgroundDrawable(DrawableUtils.getRadiusDrawable(mContext, 20, "#D6D6D6"));
            }
        } else {
            tv_bed_no.setVisibility(View.GONE);
        }

    }


    /**
     * Deletes one course entry on a worker thread. On success it reloads the course list without
     * opening a progress dialog, and the reload's onPostExecute still calls dismissProgress. On
     * failure it shows the server message.
     */
    public void delCourse(final String cid) {
        new Thread() {
            BaseBeanMy result;

            @Override
            public void run() {
                result = IllRecordService.getInstance().deleteCaseProcess(cid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.success) {
                            showToast("删除成功");
                            new LoadDataTask().execute();
                        } else {
                            showToast(result.msg);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Loads the follow-up plans of healingId. It is started from refresh when the plan panel is
     * active and from the plan tab click.
     */
    private class LoadPlanDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;

            try {
                hp4j = IllRecordService.getInstance().findHealPlanIndex(healingId);

            } catch (Exception e) {
                e.printStackTrace();
                // As in the course loader, an exception becomes a failed response carrying its
                // message, so onPostExecute can toast it.
                hp4j = new HealPlan4Json(false,
                        "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();

            if (hp4j.success) {
                // planDataList is replaced wholesale each load, so it always mirrors the latest
                // response.
                planDataList.clear();
                planDataList.addAll(hp4j.data.planList);

                //设置血压按钮显示与否
                setBPButtonVisibility(hp4j.data);

                ArrayList<MultiItemEntity> planDataFor = generateData(hp4j.data.planList);
                // The caution flag is given to the adapter before the new data, so rows bound by
                // setNewData already see it.
                planAdapter.setShowCautionOrNot(hp4j.data.showCautionOrNot);
                planAdapter.setNewData(planDataFor);
                for (int i = 0; i < planDataFor.size(); i++) {
                    planAdapter.expand(i);
                }

            } else {
                showToast(hp4j.msg);
            }

            super.onPostExecute(result);
        }

        /**
         * Each PlanList acts as its own parent item, and its plan entries are added as its
         * children. The result holds one top-level item per PlanList, in response order.
         */
        private ArrayList<MultiItemEntity> generateData(List<HealPlan4Json.PlanList> planList) {
            ArrayList<MultiItemEntity> res = new ArrayList<>();
            for (int i = 0; i < planList.size(); i++) {
                HealPlan4Json.PlanList planList1 = planList.get(i);

                for (int j = 0; j < planList1.plan.size(); j++) {
                    planList1.addSubItem(planList1.plan.get(j));
                }
                res.add(planList1);
            }

            return res;
        }

    }


}
