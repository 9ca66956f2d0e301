/*
 * Binds each ReplyInfo into one shared row layout, showing one of three blocks chosen by
 * reply_type: "D" fills ll_doctor, "F" fills ll_form, and any other value, null included, fills
 * ll_people. Inside the ll_doctor and ll_people blocks, content_type picks an image view ("I"), a
 * voice bubble ("A") or plain text. Audio state lives on the owning ReplyListActivity
 * (currentPlay, mediaPlayer, animationDrawable and the fields of its vp), so a tap while a clip
 * plays stops it, and starting a clip first releases the player last recorded there. setIndex
 * marks one position whose text gets a keyword background for two seconds, and setChangeStatus
 * supplies the callback fired by tapping a form row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class ReplyListAdapterNew extends BaseQuickAdapter<ReplyInfo, BaseViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Owning activity: starts every launched screen and holds the playback state that both audio
     * listeners read and overwrite.
     */
    private ReplyListActivity context;
    /**
     * Set from outside and read in every row outside the "D" and "F" branches, where length() is
     * called on it, so it must be non-null before such a row binds.
     */
    public String userName;
    /**
     * One avatar URL used for every ll_people row; nothing is read from the item for that avatar.
     */
    public String userProfilePhotoUrl;
    /**
     * "1" and "2" select gendered default avatars; any other value or null selects the unknown
     * one.
     */
    public String gender;
    /**
     * Same list handed to the superclass; startImagePagerActivity scans it to build the image
     * gallery.
     */
    private List<ReplyInfo> mData;
    /**
     * Layout position to highlight; -1 means none. Set by setIndex and reset to -1 by the delayed
     * runnable once the highlight ends.
     */
    private int potionIndex = -1;
    /**
     * Search term passed to HtmlUtils to mark matches; an empty value turns highlighting off even
     * when potionIndex is set.
     */
    private String key;
    private ChangeStatus changeStatus;

    /**
     * Every row inflates R.layout.item_reply_list; the three blocks are toggled per item in
     * convert instead of using view types.
     */
    public ReplyListAdapterNew(List<ReplyInfo> data, ReplyListActivity context) {
        super(R.layout.item_reply_list, data);
        this.mData = data;
        this.context = context;
    }

    /**
     * Invoked from a form-row tap when the item is flagged isLatestAbnormalReminders, before the
     * detail screen is launched.
     */
    public interface ChangeStatus {
        void changeStatus();
    }

    /**
     * Only stores the values; nothing here rebinds the row, so the highlight appears when convert
     * next runs for that position.
     */
    public void setIndex(int index, String key) {
        this.potionIndex = index;
        this.key = key;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of all three blocks and of its own
     * sub-views and sets or clears the row click listener, keeping an earlier item's state from
     * leaking into this one.
     */
    @Override
    protected void convert(BaseViewHolder holder, ReplyInfo info) {
        final ReplyInfo item = info;
        final LinearLayout ll_doctor = holder.getView(R.id.ll_doctor);
        ImageView head_doctor = holder.getView(R.id.iv_doctor_head);
        final TextView tv_doctor_content = holder.getView(R.id.tv_doctor_content);
        TextView tv_doctor_date = holder.getView(R.id.tv_doctor_date);
        final LinearLayout ll_people = holder.getView(R.id.ll_people);
        ImageView head_people = holder.getView(R.id.iv_people_head);
        final TextView tv_people_content = holder.getView(R.id.tv_people_content);
        TextView tv_people_date = holder.getView(R.id.tv_people_date);
        TextView tv_people_name = holder.getView(R.id.tv_people_name);
        TextView tv_user_speech_time = holder.getView(R.id.tv_user_speech_time);
        TextView tv_doctor_speech_time = holder.getView(R.id.tv_doctor_speech_time);
        CustomShapeImageView ivUserImage = holder.getView(R.id.iv_user_image);
        RelativeLayout rlUserVoice = holder.getView(R.id.rl_user_voice);
        ImageView ivUserVoice = holder.getView(R.id.iv_user_voice);
        CustomShapeImageView ivDoctorImage = holder.getView(R.id.iv_doctor_image);
        RelativeLayout rlDoctorVoice = holder.getView(R.id.rl_doctor_voice);
        ImageView ivDoctorVoice = holder.getView(R.id.iv_doctor_voice);
        LinearLayout ll_form = holder.getView(R.id.ll_form);
        TextView tva_abnormal_content = holder.getView(R.id.tv_abnormal_content);
        TextView tv_form_date = holder.getView(R.id.tv_form_date);
        if ("D".equals(item.reply_type)) {
            ll_doctor.setVisibility(View.VISIBLE);
            ll_people.setVisibility(View.GONE);
            ll_form.setVisibility(View.GONE);
            // A failed avatar load is printed and binding carries on, so the rest of the row still
            // fills.
            try {
                DownloadUtil.loadImage(head_doctor, item.doctorAvatarUrl, R.drawable.icon_head, R.drawable.icon_head
                        , R.drawable.icon_head);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Image reply: only ivDoctorImage is shown; tapping it opens the gallery at this URL.
            if ("I".equals(item.content_type)) {
                String image1 = item.upload_attachment_url;
                tv_doctor_content.setVisibility(View.GONE);
                ivDoctorImage.setVisibility(View.VISIBLE);
                rlDoctorVoice.setVisibility(View.GONE);
                tv_doctor_speech_time.setVisibility(View.GONE);
                DownloadUtil.loadImage(ivDoctorImage, image1, null);
                // Clears a row-wide listener that a recycled audio row may have left, so a tap on
                // this row does not toggle playback.
                holder.getConvertView().setOnClickListener(null);
                // Final copy so the anonymous listener can capture the URL.
                final String faImage = image1;
                ivDoctorImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImagePagerActivity(faImage);
                    }
                });
            } else if ("A".equals(item.content_type)) {
                // Voice reply: lrl is the clip URL later passed to setDataSource.
                final String lrl = item.upload_attachment_url;
                tv_doctor_content.setVisibility(View.GONE);
                ivDoctorImage.setVisibility(View.GONE);
                rlDoctorVoice.setVisibility(View.VISIBLE);
                // Resets the icon to the static frame, since a recycled view may still hold the
                // running animation.
                ivDoctorVoice.setImageResource(R.drawable.ic_doctor_voice3);
                // The listener sits on the whole row view, not only the voice bubble, so a tap
                // anywhere on the row toggles playback. Text, image and form rows clear it when
                // they are bound.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Something is playing (in any row): release the player, stop the
                            // recorded animation and restore the static icon on the view recorded
                            // in vp, picking the doctor or user frame by vp.flag. This tap does
                            // not start the tapped clip; a second tap does.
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
                                    // Nothing is playing: release the player left from the last
                                    // clip. The null checks cover the first clip ever played.
                                    if (context.vp.mediaPlayer != null) {
                                        context.vp.mediaPlayer.release();
                                    }
                                    if (context.vp.animationDrawable != null) {
                                        context.vp.animationDrawable.stop();
                                    }
                                    context.mediaPlayer = new MediaPlayer();
                                    context.animationDrawable = new AnimationDrawable();
                                    // Setting the animated resource makes getDrawable return its
                                    // AnimationDrawable; the cast on the next line depends on that
                                    // resource being an animation list.
                                    ivDoctorVoice.setImageResource(R.drawable.anim_doctor_voice);
                                    context.animationDrawable = (AnimationDrawable) ivDoctorVoice.getDrawable();
                                    context.animationDrawable.start();
                                    // MediaPlayer needs setDataSource before prepareAsync. If it
                                    // throws, the catch below runs and currentPlay is never set to
                                    // true.
                                    context.mediaPlayer.setDataSource(lrl);
                                    // Records the player, animation, icon view and side in vp so
                                    // the next tap on any row can stop this clip and restore the
                                    // right icon.
                                    context.vp.animationDrawable = context.animationDrawable;
                                    context.vp.mediaPlayer = context.mediaPlayer;
                                    context.vp.iv_showimg = ivDoctorVoice;
                                    context.vp.flag = "doctor";
                                    // On natural end the animation stops, the static icon returns
                                    // and currentPlay goes false, so the next tap starts a clip.
                                    // The player is not released here; the next start releases it
                                    // through vp.
                                    context.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            context.animationDrawable.stop();
                                            ivDoctorVoice.setImageResource(R.drawable.ic_doctor_voice3);
                                            context.currentPlay = false;
                                        }
                                    });
                                    // Playback starts only once buffering finishes.
                                    context.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    // prepareAsync() buffers off the UI thread; the clip starts
                                    // once it is prepared.
                                    context.mediaPlayer.prepareAsync();
                                    // Set right after prepareAsync, before sound begins, so a tap
                                    // during buffering takes the stop branch.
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

                // Seconds mark appended, e.g. time_length "12" shows 12″.
                if (!TextUtils.isEmpty(item.time_length)) {
                    tv_doctor_speech_time.setVisibility(View.VISIBLE);
                    tv_doctor_speech_time.setText(item.time_length + "″");
                }
            } else {
                // Text reply: the row gets no click listener and only the text view is shown.
                holder.getConvertView().setOnClickListener(null);
                tv_doctor_content.setVisibility(View.VISIBLE);
                ivDoctorImage.setVisibility(View.GONE);
                rlDoctorVoice.setVisibility(View.GONE);
                tv_doctor_speech_time.setVisibility(View.GONE);
            }
            // Example: after setIndex(5, "fever"), binding the "D" row at layout position 5 marks
            // matches of "fever" with the first colour; 2000 ms later the text is redrawn with the
            // second colour.
            if (potionIndex > -1 && !TextUtils.isEmpty(key) && potionIndex == holder.getLayoutPosition() && item.reply_type.equals("D")) {
                tv_doctor_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#5AA0F1")));
                // Handler created on the thread running convert, the UI thread, so the runnable
                // can touch the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the index makes later binds of this position use the plain
                        // spannable.
                        potionIndex = -1;
                        tv_doctor_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#E7E7E7")));
                    }
                }, 2000);
            } else {
                tv_doctor_content.setText(HtmlUtils.toClickableSpannableString(item.reply_content));
            }
            // LinkMovementMethod is what lets the clickable spans built by HtmlUtils respond to
            // taps.
            tv_doctor_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_doctor_date.setText(item.reply_date);
        } else if ("F".equals(item.reply_type)) {
            // Form rows take taps on ll_form, so the row-wide listener is cleared.
            holder.getConvertView().setOnClickListener(null);
            ll_doctor.setVisibility(View.GONE);
            ll_people.setVisibility(View.GONE);
            ll_form.setVisibility(View.VISIBLE);
            // Same two-second highlight as the doctor row, with its own pair of colours; the
            // branch already guarantees reply_type "F".
            if (potionIndex > -1 && !TextUtils.isEmpty(key) && potionIndex == holder.getLayoutPosition()) {
                SpannableStringBuilder sb = HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#92C5FF"));
                tva_abnormal_content.setText(sb);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        potionIndex = -1;
                        tva_abnormal_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#d7e3f1")));
                    }
                }, 2000);
            } else {
                tva_abnormal_content.setText(HtmlUtils.toClickableSpannableString(item.reply_content));
            }
            tv_form_date.setText(item.reply_date);
            // Each target screen gets its own extra keys, e.g. writer is sent as
            // "hasUserWriterOrNot" to the blood pressure and weight screens but as "writer" to the
            // blood sugar and web screens, so keys must match what each screen reads.
            ll_form.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String typeFlag = item.typeFlag;
                    if (item.isLatestAbnormalReminders) {
                        // Called without a null check, so setChangeStatus must run before a
                        // flagged form row can be tapped.
                        changeStatus.changeStatus();
                    }
                    // typeFlag is compared as a string, so a null or unknown value falls through
                    // to the web view.
                    if ("7".equals(typeFlag)) {// 血压
                        Intent it = new Intent(context, AddBloodPressureActivity.class);
                        it.putExtra("userId", item.user_id);
                        it.putExtra("planId", item.plan_id);
                        it.putExtra("hasUserWriterOrNot", item.writer);
                        it.putExtra("planExecDate", item.planExecDate);
                        it.putExtra("name", item.userName);
                        it.putExtra("dossierId", item.dossierId);
                        context.startActivity(it);
                    } else if ("8".equals(typeFlag)) {// 健康数据
                        Intent it = new Intent(context, HealthDateActivity.class);
                        it.putExtra("userId", item.user_id);
                        it.putExtra("planId", item.plan_id);
                        it.putExtra("typeFlag", item.typeFlag);
                        it.putExtra("planExecDate", item.planExecDate);
                        context.startActivity(it);
                    } else if ("9".equals(typeFlag)) {// 体重
                        Intent it = new Intent(context, AddWeightActivity.class);
                        it.putExtra("userId", item.user_id);
                        it.putExtra("planId", item.plan_id);
                        it.putExtra("typeFlag", item.typeFlag);
                        it.putExtra("hasUserWriterOrNot", item.writer);
                        it.putExtra("planExecDate", item.planExecDate);
                        it.putExtra("name", item.userName);
                        context.startActivity(it);
                    } else if ("10".equals(typeFlag)) {// 血糖
                        Intent it = new Intent(context, BloodSugarMonitorActivity.class);
                        it.putExtra("userId", item.user_id);
                        it.putExtra("writer", item.writer);
                        it.putExtra("planId", item.plan_id);
                        it.putExtra("planExecDate", item.planExecDate);
                        context.startActivity(it);
                    } else {
                        // Fallback for every other typeFlag: opens resultLink in the web view with
                        // isFromDossier false.
                        Intent intent = new Intent(context, PlanInfoWebViewActivity.class);
                        intent.putExtra("writer", item.writer);
                        intent.putExtra("link", item.resultLink);
                        intent.putExtra("title", "表单详情");
                        intent.putExtra("planId", item.plan_id);
                        intent.putExtra("type_flag", item.typeFlag);
                        intent.putExtra("isFromDossier", false);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Any reply_type that is neither "D" nor "F", null included, uses the ll_people block.
            ll_doctor.setVisibility(View.GONE);
            ll_people.setVisibility(View.VISIBLE);
            ll_form.setVisibility(View.GONE);
            // Image reply, handled as in the doctor block but with ivUserImage.
            if ("I".equals(item.content_type)) {
                String image = item.upload_attachment_url;
                tv_people_content.setVisibility(View.GONE);
                ivUserImage.setVisibility(View.VISIBLE);
                rlUserVoice.setVisibility(View.GONE);
                tv_user_speech_time.setVisibility(View.GONE);
                DownloadUtil.loadImage(ivUserImage, image, null);
                // Clears a row listener that a recycled audio row may have left.
                holder.getConvertView().setOnClickListener(null);
                final String pImage = image;
                ivUserImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImagePagerActivity(pImage);
                    }
                });
            } else if ("A".equals(item.content_type)) {
                // Voice reply on this side; the clip URL is captured for setDataSource.
                final String lrl = item.upload_attachment_url;
                tv_people_content.setVisibility(View.GONE);
                ivUserImage.setVisibility(View.GONE);
                rlUserVoice.setVisibility(View.VISIBLE);
                ivUserVoice.setImageResource(R.drawable.ic_user_voice3);
                // Same toggle as the doctor voice row, but it animates anim_user_voice and records
                // flag "user", so a later stop restores ic_user_voice3 on this view.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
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
                                    ivUserVoice.setImageResource(R.drawable.anim_user_voice);
                                    context.animationDrawable = (AnimationDrawable) ivUserVoice.getDrawable();
                                    context.animationDrawable.start();
                                    context.mediaPlayer.setDataSource(lrl);
                                    context.vp.animationDrawable = context.animationDrawable;
                                    context.vp.mediaPlayer = context.mediaPlayer;
                                    context.vp.iv_showimg = ivUserVoice;
                                    // Any value other than "doctor" makes the stop branch restore
                                    // the user icon.
                                    context.vp.flag = "user";
                                    context.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            context.animationDrawable.stop();
                                            ivUserVoice.setImageResource(R.drawable.ic_user_voice3);
                                            context.currentPlay = false;
                                        }
                                    });
                                    context.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    // Asynchronous prepare; onPrepared above starts playback.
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
                // Seconds mark, as on the doctor side.
                if (!TextUtils.isEmpty(item.time_length)) {
                    tv_user_speech_time.setVisibility(View.VISIBLE);
                    tv_user_speech_time.setText(item.time_length + "″");
                }
            } else {
                // Text reply: no row listener, only the text view shown.
                holder.getConvertView().setOnClickListener(null);
                tv_people_content.setVisibility(View.VISIBLE);
                ivUserImage.setVisibility(View.GONE);
                rlUserVoice.setVisibility(View.GONE);
                tv_user_speech_time.setVisibility(View.GONE);
            }
            // Avatar tap needs both dossierId and healingId; if either is empty a toast is shown
            // instead of opening the screen.
            head_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.dossierId) || TextUtils.isEmpty(item.healingId)) {
                        ToastUtils.showToast(context, "暂无相关信息", 1);
                    } else {
                        Intent intent = new Intent(context, FindCourseByHealingActivity.class);
                        intent.putExtra("dossierId", item.dossierId);
                        intent.putExtra("healingId", item.healingId);
                        intent.putExtra("finishFlag", item.finishCsmFlag);
                        intent.putExtra("isFromReply", true);
                        context.startActivity(intent);
                    }
                }
            });
            // Default image used for the avatar load: "1" gives iv_gender_men, "2" gives
            // iv_gender_women, anything else gives iv_gender_unknown.
            int header_default_id = 0;
            if (gender != null && gender.equals("1")) {
                header_default_id = R.drawable.iv_gender_men;
            } else if (gender != null && gender.equals("2")) {
                header_default_id = R.drawable.iv_gender_women;
            } else {
                header_default_id = R.drawable.iv_gender_unknown;
            }
            DownloadUtil.loadImage(head_people, userProfilePhotoUrl, header_default_id, header_default_id,
                    header_default_id);

            // Same highlight flow as the other blocks, with its own colour pair; inside this
            // branch the reply_type checks always hold.
            if (potionIndex > -1 && !TextUtils.isEmpty(key) && potionIndex == holder.getLayoutPosition() && !item.reply_type.equals("D") && !item.reply_type.equals("F")) {
                tv_people_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#92C5FF")));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        potionIndex = -1;
                        tv_people_content.setText(HtmlUtils.toClickableAndBackgroundSpannableString(item.reply_content, key, Color.parseColor("#3573BB")));
                    }
                }, 2000);
            } else {
                tv_people_content.setText(HtmlUtils.toClickableSpannableString(item.reply_content));
            }
            // Needed so links in the user's text react to taps.
            tv_people_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_people_date.setText(item.reply_date);
            // Names longer than three characters are cut to three plus "..", e.g. "Alexander"
            // shows "Ale.."; "Ann" shows in full.
            if (this.userName.length() > 3) {
                tv_people_name.setText(this.userName.substring(0, 3) + "..");
            } else {
                tv_people_name.setText(this.userName);
            }
        }
    }

    /**
     * Builds the gallery from every "I" item in mData in list order, from both sides, and opens it
     * at the tapped URL.
     */
    private void startImagePagerActivity(String url) {
        int pos = 0;
        // Sized to the whole list as an upper bound; only the first count slots get filled.
        String[] imgUrls = new String[mData.size()];
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Example: content types [T, I(a), A, I(b)] give count 2 and slots a, b.
            if ("I".equals(mData.get(i).content_type)) {
                imgUrls[count] = mData.get(i).upload_attachment_url;
                count++;
            }
        }
        // Exact-size copy so the pager gets no null slots.
        String[] image_urls = new String[count];
        for (int i = 0; i < image_urls.length; i++) {
            image_urls[i] = imgUrls[i];
            // A later duplicate URL overwrites pos, so the last match wins; with no match pos
            // stays 0 and the pager opens at the first image.
            if (image_urls[i].equals(url)) {
                pos = i;
            }
        }
        // The pager reads the URL array under "image_urls" and the start position under
        // "image_index".
        Intent intent = new Intent(context, ImagePagerSlideActivity.class);
        intent.putExtra("image_urls", image_urls);
        intent.putExtra("image_index", pos);
        context.startActivity(intent);
    }
}
