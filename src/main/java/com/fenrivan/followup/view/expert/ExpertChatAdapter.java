/*
 * Binds rows for the expert chat list. Each item is cast to ChatMessage, and its view type picks
 * the self or others layout. msg_type then picks which content block setViewsVisibility shows
 * before the branch fills it: text, image, voice, case card or plan card. Taps open other screens
 * through intents: an image pager over all image messages, a video player, a web page, a
 * prescription screen, or a course screen from the avatar. Voice playback keeps its state on the
 * hosting ExpertChatActivity (currentPlay, mediaPlayer, animationDrawable and the vp record), so a
 * new clip always replaces the previously recorded player.
 */
package com.fenrivan.followup.view.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.CaseInfo;
import com.fenrivan.followup.entity.ChatMessage;
import com.fenrivan.followup.photo.capture.VideoPlayerActivity;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.WebViewActivity;
import com.google.gson.Gson;
import com.photo.image.ImagePagerSlideActivity;

import java.util.List;

public class ExpertChatAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Host screen used as the Context for intents, toasts and dp2px.
     */
    private ExpertChatActivity activity;

    public ExpertChatAdapter(List<MultiItemEntity> data, ExpertChatActivity activity) {
        super(data);
        // View type 0 uses the self layout and 1 the others layout, so each item's getItemType
        // must return one of these. convert also uses type 0 to label the sender "我" and to pick
        // the doctor voice icons.
        addItemType(0, R.layout.item_expert_chat_self);
        addItemType(1, R.layout.item_expert_chat_others);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Every item in the data list must be a ChatMessage, because this cast and the one in
        // startImagePagerActivity throw ClassCastException otherwise.
        final ChatMessage message = (ChatMessage) item;
        DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_avatar), message.doctor_head_url, R.drawable.ic_expert_avatar);
        helper.setText(R.id.tv_name, helper.getItemViewType() == 0 ? "我" : message.name);
        helper.setText(R.id.tv_date, message.send_time);

        // The avatar reacts only for messages whose userType is "U". With both dossier_id and
        // healing_id present it opens the course screen for that record; with either one empty it
        // shows a toast. Avatars of other senders do nothing.
        helper.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("U".equals(message.userType) && !TextUtils.isEmpty(message.dossier_id)
                        && !TextUtils.isEmpty(message.healing_id)) {
                    Intent findCourseByHealingIntent = new Intent(activity, FindCourseByHealingActivity.class);
                    findCourseByHealingIntent.putExtra("dossierId", message.dossier_id);
                    findCourseByHealingIntent.putExtra("healingId", message.healing_id);
                    findCourseByHealingIntent.putExtra("finishFlag", message.finish_csm_flag);
                    findCourseByHealingIntent.putExtra("isFromReply", true);
                    activity.startActivity(findCourseByHealingIntent);
                } else if ("U".equals(message.userType)) {
                    ToastUtils.showToast(activity, "暂无相关信息", Toast.LENGTH_LONG);
                }

            }
        });

        // msg_type must not be null, since a switch on a null String throws NullPointerException.
        // Branches set visibility and, where they use them, scale type and click listeners on
        // every bind, because recycled rows would otherwise keep the previous message's state.
        switch (message.msg_type) {
            case "T":
                setViewsVisibility(helper, true, false, false, false, false, false);
                helper.setText(R.id.tv_content, message.content);
                break;
            case "I":
                setViewsVisibility(helper, false, true, false, false, false, false);
                // For image messages additional_info holds the image URL. CENTER_CROP is set each
                // time because the "V" branch switches this same view to CENTER_INSIDE.
                DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_image), message.additional_info, null);
                ((ImageView) helper.getView(R.id.iv_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped URL is passed so the pager can open at this image rather than
                        // the first.
                        startImagePagerActivity(message.additional_info);
                    }
                });
                break;
            case "A":
                setViewsVisibility(helper, false, false, true, false, false, false);
                // Setting the still icon at bind time replaces any animation drawable that
                // playAudio put on this view.
                helper.setImageResource(R.id.iv_audio, (helper.getItemViewType() == 0 ?
                        R.drawable.ic_doctor_voice3 : R.drawable.ic_user_voice3));
                // For example, a duration of 12 shows as 12″.
                helper.setText(R.id.tv_audio_duration, message.duration + "″");
                helper.getView(R.id.rl_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(helper, message.additional_info);
                    }
                });
                break;
            case "V":
                // Video messages reuse the image block but show a fixed placeholder drawable
                // instead of a frame. additional_info holds the path handed to
                // VideoPlayerActivity.
                setViewsVisibility(helper, false, true, false, false, false, false);
                ((ImageView) helper.getView(R.id.iv_image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                helper.setImageResource(R.id.iv_image, R.drawable.img_course_video);
                helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("videoPath", message.additional_info);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "B":
                setViewsVisibility(helper, false, false, false, false, true, false);
                // For case messages additional_info must hold CaseInfo JSON, and the name, gender,
                // age, size and url shown below all come from that object.
                final CaseInfo caseInfo = new Gson().fromJson(message.additional_info, CaseInfo.class);
                helper.setText(R.id.tv_case_name, caseInfo.name);
                // A space follows the gender only when there is one: gender "男" with age 30 gives
                // "男 30", and an empty gender gives "30".
                String genderAge = TextUtils.isEmpty(caseInfo.gender) ? "" : caseInfo.gender + " ";
                genderAge += caseInfo.age;
                helper.setText(R.id.tv_case_gender_age, genderAge);
                helper.setText(R.id.tv_file_size, caseInfo.fileSize);
                helper.getView(R.id.tv_case_gender_age).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_file_size).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_case).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", caseInfo.url);
                        intent.putExtra("title", caseInfo.name);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "C":
                // Reuses the case card, but hides the two detail lines. The "B" branch makes them
                // visible again.
                setViewsVisibility(helper, false, false, false, false, true, false);
                helper.setText(R.id.tv_case_name, "病历处方");
                helper.getView(R.id.tv_case_gender_age).setVisibility(View.GONE);
                helper.getView(R.id.tv_file_size).setVisibility(View.GONE);
                helper.getView(R.id.rl_case).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CheckPrescriptionActivity.class);
                        // For prescription messages additional_info holds the prescription id, not
                        // a URL or JSON.
                        intent.putExtra("prescriptionId", message.additional_info);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "F":
                setViewsVisibility(helper, false, false, false, false, false, true);
                // Plan messages show only a title and a form name, and this branch sets no click
                // listener.
                helper.setText(R.id.tv_plan_title, message.title);
                helper.setText(R.id.tv_plan_name, message.formName);
                break;
            case "AC":
                // Call records reuse the text bubble with a fixed label instead of the message
                // content: this one for voice calls, and the "VC" branch for video calls.
                setViewsVisibility(helper, true, false, false, false, false, false);
                helper.setText(R.id.tv_content, "发起了语音通话");
                break;
            case "VC":
                setViewsVisibility(helper, true, false, false, false, false, false);
                helper.setText(R.id.tv_content, "发起了视频通话");
                break;
            default:
                break;
        }

    }

    /**
     * Toggles voice playback using state kept on ExpertChatActivity. A tap while currentPlay is
     * true stops what is playing, restores that row's still icon from vp.flag and returns without
     * starting the tapped clip, so switching clips takes two taps. Otherwise the method releases
     * any player left in vp, swaps this row's icon for its animation and prepares the URL
     * asynchronously. It then records this row in vp so the next tap can stop it.
     */
    private void playAudio(BaseViewHolder helper, String fileUrl) {
        ImageView iv_showimg = helper.getView(R.id.iv_audio);
        // Casting mContext means this adapter works only when its context is an
        // ExpertChatActivity.
        final ExpertChatActivity activity = (ExpertChatActivity) mContext;
        int viewType = helper.getItemViewType();
        try {
            String flag = "";
            int imageResource;
            if (viewType == 0) {
                // The flag records which still icon to restore when another tap stops this clip:
                // doctor icons for view type 0, user icons otherwise.
                flag = "doctor";
                imageResource=R.drawable.ic_doctor_voice3;
            } else {
                flag = "user";
                imageResource=R.drawable.ic_user_voice3;
            }
            boolean b = activity.currentPlay; // 是否正在播放
            if (b) { // 正在播放则停止
                // release frees the player, so the next tap builds a new MediaPlayer further down.
                activity.mediaPlayer.release(); // 释放播放资源
                activity.vp.animationDrawable.stop(); // 停止动画
                if ("doctor".equals(activity.vp.flag)) {
                    activity.vp.iv_showimg.setImageResource(R.drawable.ic_doctor_voice3);
                } else {
                    activity.vp.iv_showimg.setImageResource(R.drawable.ic_user_voice3);
                }

                activity.currentPlay = false;
                return;
            }

            // 容错处理
            if (activity.vp.mediaPlayer != null) {
                // This covers a player left in vp when currentPlay is already false, for example
                // after completion or an error, before a new one replaces it.
                activity.vp.mediaPlayer.release();
            }
            if (activity.vp.animationDrawable != null) {
                activity.vp.animationDrawable.stop();
            }

            activity.mediaPlayer = new MediaPlayer();
            activity.animationDrawable = new AnimationDrawable();
            iv_showimg.setImageResource(viewType == 0 ? R.drawable.anim_doctor_voice : R.drawable.anim_user_voice);
            // The running animation is read back from the ImageView after setImageResource,
            // because the frame animation only exists once the view has loaded the animation
            // resource.
            activity.animationDrawable = (AnimationDrawable) iv_showimg.getDrawable();
            activity.animationDrawable.start();
            // setDataSource takes the URL or path as a string. If it throws, control jumps to the
            // catch block, which resets the icon and flag.
            activity.mediaPlayer.setDataSource(fileUrl);
            // prepareAsync() loads fileUrl off the UI thread and playback starts once prepared.
            // Load failures reset the animation and icon.
            activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start(); // 播放音频文件
                }
            });
            activity.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    activity.animationDrawable.stop();
                    iv_showimg.setImageResource(imageResource);
                    activity.currentPlay = false;
                    ToastUtils.showToast(activity, "播放失败", Toast.LENGTH_SHORT);
                    return true;
                }
            });
            activity.mediaPlayer.prepareAsync();
            // 记录当前播放的视图与播放器
            activity.vp.animationDrawable = activity.animationDrawable;
            activity.vp.mediaPlayer = activity.mediaPlayer;
            activity.vp.iv_showimg = iv_showimg;
            activity.vp.flag = flag;
            // On completion the animation stops, the row gets its still icon back and currentPlay
            // clears, so the next tap starts playback instead of stopping it.
            activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    activity.animationDrawable.stop();
                    iv_showimg.setImageResource(imageResource);
                    activity.currentPlay = false;
                }
            });

            // currentPlay is set before preparation finishes, so a tap while the clip is still
            // loading takes the stop branch.
            activity.currentPlay = true; // 正在播放
        } catch (
                Exception e) {
            // Any failure during setup stops the animation, restores the icon and clears the flag,
            // so the row does not look as if it is still playing.
            e.printStackTrace();
            if (activity.animationDrawable != null) {
                activity.animationDrawable.stop();
            }
            iv_showimg.setImageResource(viewType == 0 ? R.drawable.ic_doctor_voice3 : R.drawable.ic_user_voice3);
            activity.currentPlay = false;
            ToastUtils.showToast(activity, "播放失败", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Shows one content block per row. The six flags go to setGone in order: text bubble, image
     * block, voice block with its duration, a fourth flag applied to the image block only when the
     * second is false, case card, then plan card. Callers pass true only for the block they fill.
     * The method also re-aligns the avatar: bottom-aligned to rl_content for ordinary blocks,
     * unaligned for case and plan cards, and given a 40dp top margin for the plan card.
     */
    private void setViewsVisibility(BaseViewHolder helper, boolean gone1, boolean gone2, boolean gone3,
                                    boolean gone4, boolean gone5, boolean gone6) {
        helper.setGone(R.id.tv_content, gone1);
        helper.setGone(R.id.lv_image, gone2);
        helper.setGone(R.id.rl_voice, gone3);
        helper.setGone(R.id.tv_audio_duration, gone3);
        if (!gone2) {
            helper.setGone(R.id.lv_image, gone4);
        }
        helper.setGone(R.id.rl_case, gone5);
        helper.setGone(R.id.rl_plan, gone6);
        View view = helper.getView(R.id.iv_avatar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (!gone5 && !gone6) { // 非病历、计划视图时头像与内容底部对齐
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_content);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            view.setLayoutParams(layoutParams);
        }
        if (gone6) { // 计划视图时头像上边距40dp
            layoutParams.topMargin = dp2px(activity, 40f);
            view.setLayoutParams(layoutParams);
        }
        // Clears any click listener that an earlier binding left on the text bubble of a recycled
        // row.
        helper.getView(R.id.tv_content).setOnClickListener(null);
    }

    /**
     * Converts density-independent pixels to pixels with the context's display metrics, and the
     * int cast truncates. For example, 40dp at density 2.75 is 110.0, giving 110, and 15.5dp at
     * density 2.0 gives 31.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the pager list from every "I" message in adapter order and opens it at the tapped
     * URL. allUrls is sized to the whole list, only its first count slots are filled, and those
     * are copied into an exact-size array. For example, messages T, I(u1), A, I(u2), I(u3) give
     * count 3 and [u1, u2, u3], and tapping u2 gives index 1. With duplicate URLs the last match
     * wins because the loop does not stop, and with no match the index stays 0.
     */
    private void startImagePagerActivity(String url) {
        String[] allUrls = new String[mData.size()];
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            ChatMessage message = (ChatMessage) mData.get(i);
            if ("I".equals(message.msg_type)) {
                allUrls[count] = message.additional_info;
                count++;
            }
        }
        String[] imageUrls = new String[count];
        int imgIndex = 0;
        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = allUrls[i];
            if (imageUrls[i].equals(url)) {
                imgIndex = i;
            }
        }
        Intent intent = new Intent(mContext, ImagePagerSlideActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", imgIndex);
        mContext.startActivity(intent);
    }

}
