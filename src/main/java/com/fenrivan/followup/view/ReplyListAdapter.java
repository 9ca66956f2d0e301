/*
 * Binds a list of ReplyInfo records into chat-style rows of three kinds, chosen by reply_type: "D"
 * rows fill the ll_doctor block, "F" rows fill the ll_form card, and every other row fills the
 * ll_people block. Image rows open ImagePagerSlideActivity through startImagePagerActivity, which
 * gathers the image attachments of the whole list. Audio rows share one playback slot held in
 * fields of the owning ReplyListActivity (currentPlay, mediaPlayer, animationDrawable and those of
 * context.vp), so starting a clip first releases the previous player and stops its animation.
 * setIndex marks one row whose search key is highlighted for two seconds. setChangeStatus supplies
 * the callback run when the latest flagged form row is tapped.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.ReplyInfo;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.HtmlUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.weight.AddWeightActivity;
import com.fenrivan.followup.widget.CustomShapeImageView;
import com.photo.image.ImagePagerSlideActivity;

import java.util.List;

/**
 * Keeps no per-row state of its own beyond the highlight target and the user profile fields;
 * playback state sits on the activity so that every row's click handler sees the same player.
 */
public class ReplyListAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied: getCount, getView and startImagePagerActivity all index into
     * it, and the click handlers read it again at click time using their captured position.
     */
    private List<ReplyInfo> mData;

    private LayoutInflater mInflater;

    /**
     * Typed as ReplyListActivity rather than a plain Context because the audio handlers read and
     * write its currentPlay, mediaPlayer, animationDrawable and vp fields.
     */
    private ReplyListActivity context;
    /**
     * Row to highlight, where -1 means none. setIndex sets it, and it goes back to -1 two seconds
     * after the highlighted row is drawn, so later redraws of that row use the plain rendering.
     */
    private int potionIndex = -1;
    /**
     * Search text handed with potionIndex to HtmlUtils so that it is marked inside reply_content.
     */
    private String key;
    /**
     * These three public fields are read only when drawing user rows: the photo URL for the head
     * image, gender to pick its placeholder drawable, and userName for the name label, which must
     * be non-null because length() is called on it.
     */
    public String userProfilePhotoUrl;
    public String userName;
    public String gender;
    /**
     * Must be set through setChangeStatus before a latest flagged form row is tapped, as the click
     * handler calls it with no null check.
     */
    private ChangeStatus changeStatus;


    public ReplyListAdapter(ReplyListActivity context, List<ReplyInfo> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Both values take effect on the next getView for that position, so the list has to be redrawn
     * before the highlight appears.
     */
    public void setIndex(int potionIndex, String key) {
        this.potionIndex = potionIndex;
        this.key = key;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ReplyInfo, so a caller that wants the record
        // must index mData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is ignored, so no
        // listener or visibility carries over from an earlier row; each branch below sets the
        // visibility of all three blocks.
        convertView = mInflater.inflate(R.layout.item_reply_list, null);
        LinearLayout ll_doctor = convertView.findViewById(R.id.ll_doctor);
        ImageView iv_head = convertView.findViewById(R.id.iv_doctor_head);
        EditText tv_doctor_content = convertView.findViewById(R.id.tv_doctor_content);
        TextView tv_doctor_date = convertView.findViewById(R.id.tv_doctor_date);
        LinearLayout ll_people = convertView.findViewById(R.id.ll_people);
        ImageView iv_people_head = convertView.findViewById(R.id.iv_people_head);
        TextView tv_people_content = convertView.findViewById(R.id.tv_people_content);
        TextView tv_people_date = convertView.findViewById(R.id.tv_people_date);
        TextView tv_people_name = convertView.findViewById(R.id.tv_people_name);
        TextView tv_user_speech_time = convertView.findViewById(R.id.tv_user_speech_time);
        TextView tv_doctor_speech_time = convertView.findViewById(R.id.tv_doctor_speech_time);
        CustomShapeImageView iv_user_image = convertView.findViewById(R.id.iv_user_image);
        RelativeLayout rl_user_voice = convertView.findViewById(R.id.rl_user_voice);
        ImageView iv_user_voice = convertView.findViewById(R.id.iv_user_voice);
        CustomShapeImageView iv_doctor_image = convertView.findViewById(R.id.iv_doctor_image);
        RelativeLayout rl_doctor_voice = convertView.findViewById(R.id.rl_doctor_voice);
        ImageView iv_doctor_voice = convertView.findViewById(R.id.iv_doctor_voice);

        LinearLayout ll_form = convertView.findViewById(R.id.ll_form);
        final TextView tv_abnormal_content = convertView.findViewById(R.id.tv_abnormal_content); //异常提醒标题
        TextView tv_form_date = convertView.findViewById(R.id.tv_form_date);
        // reply_type picks the block: "D" here, "F" for the form card, and any other value falls
        // through to the user block, null included, because equals is called on the literal.
        if ("D".equals(mData.get(position).reply_type)) {
            ll_doctor.setVisibility(View.VISIBLE);
            ll_people.setVisibility(View.GONE);
            ll_form.setVisibility(View.GONE);

            // A failure while loading the avatar is caught and logged, so the rest of the row
            // still renders.
            try {
                DownloadUtil.loadImage(iv_head, mData.get(position).doctorAvatarUrl, R.drawable.icon_head, R.drawable.icon_head, R.drawable.icon_head);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An image row hides the text and voice views; the click passes this row's URL so the
            // pager can open at that image's index.
            if ("I".equals(mData.get(position).content_type)) {    //如果是图片
                final String imgUrl = mData.get(position).upload_attachment_url;

                tv_doctor_content.setVisibility(View.GONE);
                iv_doctor_image.setVisibility(View.VISIBLE);
                rl_doctor_voice.setVisibility(View.GONE);

                DownloadUtil.loadImage(iv_doctor_image, imgUrl, null);

                iv_doctor_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImagePagerActivity(imgUrl);
                    }
                });
            } else if ("A".equals(mData.get(position).content_type)) {
                final String audioUrl = mData.get(position).upload_attachment_url;

                tv_doctor_content.setVisibility(View.GONE);
                iv_doctor_image.setVisibility(View.GONE);
                rl_doctor_voice.setVisibility(View.VISIBLE);
                iv_doctor_voice.setImageResource(R.drawable.ic_doctor_voice3);

                // The play handler is attached to the whole row, not just the voice icon. A tap
                // while currentPlay is true only stops the current clip, restores the icon of
                // whichever row started it (picked by context.vp.flag), and returns without
                // starting this row's clip, so a second tap is needed to start this one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (context.currentPlay) {
                                context.mediaPlayer.release();
                                context.vp.animationDrawable.stop();
                                if ("doctor".equals(context.vp.flag)) {
                                    context.vp.iv_showimg.setImageResource(R.drawable.ic_doctor_voice3);
                                } else {
                                    context.vp.iv_showimg.setImageResource(R.drawable.ic_user_voice3);
                                }
                                context.currentPlay = false;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // Before starting, any player and animation left in context.vp are
                        // released and stopped, which also covers objects that remain after
                        // currentPlay has already gone false.
                        try {
                            if (context.vp.mediaPlayer != null) {
                                context.vp.mediaPlayer.release();
                            }
                            if (context.vp.animationDrawable != null) {
                                context.vp.animationDrawable.stop();
                            }
                            // A fresh MediaPlayer is created for each start, because the previous
                            // one has been released above.
                            context.mediaPlayer = new MediaPlayer();
                            context.animationDrawable = new AnimationDrawable();
                            // The animated resource is set on the icon first and then read back,
                            // so context.animationDrawable is the instance the ImageView actually
                            // draws; the AnimationDrawable created on the line before is replaced.
                            iv_doctor_voice.setImageResource(R.drawable.anim_doctor_voice);
                            context.animationDrawable = (AnimationDrawable) iv_doctor_voice.getDrawable();
                            context.animationDrawable.start();
                            context.mediaPlayer.setDataSource(audioUrl);
                            // prepareAsync() loads the remote audio off the UI thread and playback
                            // starts once it is prepared; a failure to begin loading is caught
                            // below, and currentPlay then stays false.
                            context.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            context.mediaPlayer.prepareAsync();

                            // These four fields record the active clip, so a later tap on any row
                            // can stop it and reset this icon.
                            context.vp.animationDrawable = context.animationDrawable;
                            context.vp.mediaPlayer = context.mediaPlayer;
                            context.vp.iv_showimg = iv_doctor_voice;
                            context.vp.flag = "doctor";

                            // When the clip ends, the icon returns to its static drawable and
                            // currentPlay is cleared, so the next tap starts playback instead of
                            // stopping it.
                            context.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    context.animationDrawable.stop();
                                    iv_doctor_voice.setImageResource(R.drawable.ic_doctor_voice3);
                                    context.currentPlay = false;
                                }
                            });
                            // Reached only if every call above returned without throwing; an
                            // exception skips it and leaves currentPlay false.
                            context.currentPlay = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The duration is shown with a ″ suffix, e.g. time_length "12" gives "12″"; a null
                // or empty value leaves the label as the layout defines it.
                if (!TextUtils.isEmpty(mData.get(position).time_length)) {
                    tv_doctor_speech_time.setVisibility(View.VISIBLE);
                    tv_doctor_speech_time.setText(mData.get(position).time_length + "″");
                }
            }

            // Search highlight: the key is first drawn with one background color, then after 2000
            // ms the same text is rendered again with a second color and potionIndex is cleared.
            // The Runnable holds this row's TextView, so it updates that view.
            if ((potionIndex > -1) && (potionIndex == position) && mData.get(position).reply_type.equals("D")) {//进入页面定位搜索到的内容,并有背景颜色和文本颜色变化
                tv_doctor_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                        key, Color.parseColor("#5AA0F1")));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        potionIndex = -1;
                        tv_doctor_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                                key, Color.parseColor("#E7E7E7")));
                    }
                }, 2000);
            } else {    //一般情况
                // Without a highlight, reply_content goes through
                // HtmlUtils.toClickableSpannableString alone.
                tv_doctor_content.setText(HtmlUtils.toClickableSpannableString(mData.get(position).reply_content));
            }

            // Lets clickable spans in the text receive taps, for both the highlighted and the
            // plain rendering.
            tv_doctor_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_doctor_date.setText(mData.get(position).reply_date);
        } else if ("F".equals(mData.get(position).reply_type)) {    //异常提醒表单
            ll_doctor.setVisibility(View.GONE);
            ll_people.setVisibility(View.GONE);
            ll_form.setVisibility(View.VISIBLE);

            if ((potionIndex > -1) && (potionIndex == position)) {//进入页面定位搜索到的内容,并有背景颜色和文本颜色变化
                final SpannableStringBuilder ssb = HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                        key, Color.parseColor("#92C5FF"));
                tv_abnormal_content.setText(ssb);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        potionIndex = -1;
                        tv_abnormal_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                                key, Color.parseColor("#d7e3f1")));
                    }
                }, 2000);
            } else {    //一般情况
                tv_abnormal_content.setText(HtmlUtils.toClickableSpannableString(mData.get(position).reply_content));
            }

            tv_form_date.setText(mData.get(position).reply_date);
            // The card routes on typeFlag, read at click time. For the row flagged as latest,
            // changeStatus runs before the next activity is started.
            ll_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String typeFlag = mData.get(position).typeFlag;
                    if (mData.get(position).isLatestAbnormalReminders) {  //如果是最新一项的异常提醒项
                        changeStatus.changeStatus();
                    }

                    // Each typeFlag value opens a different screen with its own extras: "7" opens
                    // AddBloodPressureActivity (writer under "hasUserWriterOrNot", plus name and
                    // dossierId), "8" HealthDateActivity, "9" AddWeightActivity, and "10"
                    // BloodSugarMonitorActivity (writer under "writer"). Any other value, null
                    // included, opens PlanInfoWebViewActivity with resultLink.
                    if ("7".equals(typeFlag)) {  //如果是血压计划
                        Intent intent = new Intent(context, AddBloodPressureActivity.class);
                        intent.putExtra("userId", mData.get(position).user_id);
                        intent.putExtra("planId", mData.get(position).plan_id);
                        intent.putExtra("hasUserWriterOrNot", mData.get(position).writer);
                        intent.putExtra("planExecDate", mData.get(position).planExecDate);
                        intent.putExtra("name", mData.get(position).userName);
                        intent.putExtra("dossierId", mData.get(position).dossierId);
                        context.startActivity(intent);
                    } else if ("8".equals(typeFlag)) { //如果是日常监测计划
                        Intent intent = new Intent(context, HealthDateActivity.class);
                        intent.putExtra("userId", mData.get(position).user_id);
                        intent.putExtra("planId", mData.get(position).plan_id);
                        intent.putExtra("typeFlag", mData.get(position).typeFlag);
                        intent.putExtra("planExecDate", mData.get(position).planExecDate);
                        context.startActivity(intent);
                    } else if ("9".equals(typeFlag)) {  //如果是体重计划
                        Intent intent = new Intent(context, AddWeightActivity.class);
                        intent.putExtra("userId", mData.get(position).user_id);
                        intent.putExtra("planId", mData.get(position).plan_id);
                        intent.putExtra("typeFlag", mData.get(position).typeFlag);
                        intent.putExtra("hasUserWriterOrNot", mData.get(position).writer);
                        intent.putExtra("planExecDate", mData.get(position).planExecDate);
                        intent.putExtra("name", mData.get(position).userName);
                        context.startActivity(intent);
                    } else if ("10".equals(typeFlag)) { //如果是通用血糖监测计划
                        Intent intent = new Intent(context, BloodSugarMonitorActivity.class);
                        intent.putExtra("userId", mData.get(position).user_id);
                        intent.putExtra("writer", mData.get(position).writer);
                        intent.putExtra("planId", mData.get(position).plan_id);
                        intent.putExtra("planExecDate", mData.get(position).planExecDate);
                        context.startActivity(intent);
                    } else {  //其余跳转通用表单
                        Intent intent = new Intent(context, PlanInfoWebViewActivity.class);
                        intent.putExtra("writer", mData.get(position).writer);
                        intent.putExtra("link", mData.get(position).resultLink);
                        intent.putExtra("title", "表单详情");
                        intent.putExtra("planId", mData.get(position).plan_id);
                        intent.putExtra("type_flag", mData.get(position).typeFlag);
                        intent.putExtra("isFromDossier", false);
                        context.startActivity(intent);
                    }
                }
            });
        } else { //用户自己回复
            // Drawn for every reply_type other than "D" and "F", with the same image and audio
            // handling as the doctor block but using the user views and the "user" flag.
            ll_doctor.setVisibility(View.GONE);
            ll_people.setVisibility(View.VISIBLE);
            ll_form.setVisibility(View.GONE);

            if ("I".equals(mData.get(position).content_type)) {    //如果是图片
                final String imgUrl = mData.get(position).upload_attachment_url;

                tv_people_content.setVisibility(View.GONE);
                iv_user_image.setVisibility(View.VISIBLE);
                rl_user_voice.setVisibility(View.GONE);

                DownloadUtil.loadImage(iv_user_image, imgUrl, null);

                iv_user_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImagePagerActivity(imgUrl);
                    }
                });
            } else if ("A".equals(mData.get(position).content_type)) {
                final String audioUrl = mData.get(position).upload_attachment_url;

                tv_people_content.setVisibility(View.GONE);
                iv_user_image.setVisibility(View.GONE);
                rl_user_voice.setVisibility(View.VISIBLE);
                iv_user_voice.setImageResource(R.drawable.ic_user_voice3);

                // Uses the same playback slot as the doctor handler, written as if/else: a tap
                // during playback only stops it, otherwise this clip starts. Here the completion
                // listener is set before prepareAsync, and currentPlay is set once prepareAsync
                // returns without throwing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (context.currentPlay) {
                                context.mediaPlayer.release();
                                context.vp.animationDrawable.stop();
                                if ("doctor".equals(context.vp.flag)) {
                                    context.vp.iv_showimg.setImageResource(R.drawable.ic_doctor_voice3);
                                } else {
                                    context.vp.iv_showimg.setImageResource(R.drawable.ic_user_voice3);
                                }
                                context.currentPlay = false;
                            } else {
                                try {
                                    if (context.vp.mediaPlayer != null) {
                                        context.vp.mediaPlayer.release();
                                    }
                                    if (context.vp.animationDrawable != null) {
                                        context.vp.animationDrawable.stop();
                                    }
                                    context.mediaPlayer = new MediaPlayer();
                                    context.animationDrawable = new AnimationDrawable();
                                    iv_user_voice.setImageResource(R.drawable.anim_user_voice);
                                    context.animationDrawable = (AnimationDrawable) iv_user_voice.getDrawable();
                                    context.animationDrawable.start();
                                    context.mediaPlayer.setDataSource(audioUrl);

                                    context.vp.animationDrawable = context.animationDrawable;
                                    context.vp.mediaPlayer = context.mediaPlayer;
                                    context.vp.iv_showimg = iv_user_voice;
                                    context.vp.flag = "user";

                                    context.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            context.animationDrawable.stop();
                                            iv_user_voice.setImageResource(R.drawable.ic_user_voice3);
                                            context.currentPlay = false;
                                        }
                                    });
                                    context.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    context.mediaPlayer.prepareAsync();
                                    context.currentPlay = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (!TextUtils.isEmpty(mData.get(position).time_length)) {
                    tv_user_speech_time.setVisibility(View.VISIBLE);
                    tv_user_speech_time.setText(mData.get(position).time_length + "″");
                }
            }

            //跳转到疗程档案
            iv_people_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens FindCourseByHealingActivity only when both dossierId and healingId are
                    // non-empty; otherwise a long toast is shown and nothing is opened.
                    if (!(TextUtils.isEmpty(mData.get(position).dossierId)) && !(TextUtils.isEmpty(mData.get(position).healingId))) {
                        Intent intent = new Intent(context, FindCourseByHealingActivity.class);
                        intent.putExtra("dossierId", mData.get(position).dossierId);
                        intent.putExtra("healingId", mData.get(position).healingId);
                        intent.putExtra("finishFlag", mData.get(position).finishCsmFlag);
                        intent.putExtra("isFromReply", true);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, "暂无相关信息", Toast.LENGTH_LONG);
                    }
                }
            });
            //显示头像 没有就显示默认图
            int picRes;
            // gender "1" and "2" each select their own drawable, while null or any other value
            // gets iv_gender_unknown. The chosen drawable is passed as all three drawable
            // arguments of loadImage for userProfilePhotoUrl.
            if (gender != null && gender.equals("1")) {
                picRes = R.drawable.iv_gender_men;
            } else if (gender != null && gender.equals("2")) {
                picRes = R.drawable.iv_gender_women;
            } else {
                picRes = R.drawable.iv_gender_unknown;
            }
            DownloadUtil.loadImage(iv_people_head, userProfilePhotoUrl, picRes, picRes, picRes);

            // Same two-stage highlight as the other blocks, using this block's own colors.
            if ((potionIndex > -1) && (potionIndex == position) && !(mData.get(position).reply_type.equals("D")) && !mData.get(position).reply_type.equals("F")) {//进入页面定位搜索到的内容,并有背景颜色和文本颜色变化
                tv_people_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                        key, Color.parseColor("#92C5FF")));
                final TextView finalTv_people_content1 = tv_people_content;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        potionIndex = -1;
                        finalTv_people_content1.setText(HtmlUtils.toClickableAndBackgroundSpannableString(mData.get(position).reply_content,
                                key, Color.parseColor("#3573BB")));
                    }
                }, 2000);
            } else {    //一般情况
                tv_people_content.setText(HtmlUtils.toClickableSpannableString(mData.get(position).reply_content));
            }

            tv_people_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_people_date.setText(mData.get(position).reply_date);

            //超过三个字后面用..展示
            if (userName.length() > 3) {
                // For example, a five-character name keeps its first three characters followed by
                // "..", while a name of three or fewer is shown whole.
                tv_people_name.setText(userName.substring(0, 3) + "..");
            } else {
                tv_people_name.setText(userName);
            }

        }

        // Returns the freshly inflated view with every listener bound to this position.
        return convertView;
    }


    /**
     * 根据图片的URL打开图片查看器
     *
     * @param imgUrl 点击的那张图片的imgUrl
     */
    private void startImagePagerActivity(String imgUrl) {
        // The first pass copies the attachment URL of every "I" row, in list order, into an array
        // sized to the whole list, and x counts how many were found.
        String[] imgUrls = new String[mData.size()];
        int curImagPosition = 0;

        int x = 0;
        for (int i = 0; i < mData.size(); i++) {
            if ("I".equals(mData.get(i).content_type)) {
                imgUrls[x] = mData.get(i).upload_attachment_url;
                x++;
            }
        }

        // The second pass trims to x entries and looks for the clicked URL. The loop never stops
        // at a match, so with duplicate URLs the last one wins, and with no match the pager opens
        // at index 0. For rows image a, text, image b, audio, image c, a click on b gives [a, b,
        // c] and index 1.
        String[] imgUrlsReal = new String[x];
        for (int i = 0; i < x; i++) {
            imgUrlsReal[i] = imgUrls[i];

            if (imgUrlsReal[i].equals(imgUrl)) {
                curImagPosition = i;
            }
        }

        // ImagePagerSlideActivity gets the array under "image_urls" and the start index under
        // "image_index".
        Intent intent = new Intent(context, ImagePagerSlideActivity.class);
        intent.putExtra("image_urls", imgUrlsReal);
        intent.putExtra("image_index", curImagPosition);
        context.startActivity(intent);
    }

    /**
     * Implemented by the owner of the list. Its single method is called from the form-card click
     * when the row's isLatestAbnormalReminders is true.
     */
    public interface ChangeStatus {
        void changeStatus();
    }
}
