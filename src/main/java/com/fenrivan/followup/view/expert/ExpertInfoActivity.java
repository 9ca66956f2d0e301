/*
 * Shows one expert's profile and offers three actions that open ExpertChatActivity. start() packs
 * the Expert as a Parcelable extra, onCreate reads it back after ButterKnife binds the views, and
 * initData fills the views from it. The view fields and the routing of clicks to onViewClicked
 * come from ExpertInfoActivity_ViewBinding, and onDestroy undoes that binding.
 */
package com.fenrivan.followup.view.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.widget.CustomShapeImageView;

public class ExpertInfoActivity extends LoginDoctorFilterActivity {
    CustomShapeImageView ivDoctorAvatar;
    TextView tvDoctorName;
    TextView tvHospitalName;
    TextView tvDoctorTitle;
    TextView tvDoctorDepartment;
    TextView tvGoodAt;
    TextView tvDesc;
    TextView tvVoiceCall;
    TextView tvVideoCall;
    TextView tvSendMsg;
    private Unbinder unbinder;

    private GroupDoctorAndExpert.Friend.Expert expert;

    public static void start(Context context, GroupDoctorAndExpert.Friend.Expert expert) {
        Intent starter = new Intent(context, ExpertInfoActivity.class);
        starter.putExtra("expert", expert);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_expert_info);
        unbinder = ButterKnife.bind(this);

        // The activity must be launched through start() or with an equivalent "expert" extra,
        // since expert is dereferenced right away.
        expert = getIntent().getParcelableExtra("expert");
        setTitle(expert.name);

        initData();
    }

    private void initData() {
        tvDoctorName.setText(expert.name);
        tvHospitalName.setText(expert.hos_name);
        tvDoctorTitle.setText(expert.title_name);
        tvDoctorDepartment.setText(expert.daily_name);
        tvGoodAt.setText(expert.good_disease);
        // simple_desc is rendered as HTML, so any tags in it format the text instead of appearing
        // literally.
        tvDesc.setText(Html.fromHtml(expert.simple_desc));
        DownloadUtil.loadImage(ivDoctorAvatar, expert.doctor_head_url, R.drawable.ic_expert_avatar_rectangle);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The last argument is "AC" for a voice call, "VC" for a video call and null for a plain
     * message. The chat adapter shows "AC" and "VC" messages as voice and video call records.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_call:
                ExpertChatActivity.start(this, expert, null, "AC");
                break;
            case R.id.tv_video_call:
                ExpertChatActivity.start(this, expert, null, "VC");
                break;
            case R.id.tv_send_msg:
                ExpertChatActivity.start(this, expert, null, null);
                break;
        }
    }
}
