package com.fenrivan.followup.view.office;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Consult;
import com.fenrivan.followup.util.DownloadUtil;
import com.photo.image.ImagePagerSlideActivity;

import java.io.IOException;

/**
 * 图文咨询对话: the doctor's replies ("D") on the right, the patient's on the left; a reply is a
 * text, a picture (tap to enlarge) or a voice clip (".mp3", tap to play or stop).
 */
public class PhoneTextAdapter extends BaseQuickAdapter<Consult, BaseViewHolder> {
    private MediaPlayer mediaPlayer;
    private String playingUrl;

    public PhoneTextAdapter() {
        super(R.layout.item_photo_text);
    }

    /**
     * 正在或最近播放语音的播放器, null before any clip
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Consult item) {
        boolean fromDoctor = "D".equals(item.replyFrom);
        ((LinearLayout) helper.getConvertView()).setGravity(fromDoctor ? Gravity.RIGHT : Gravity.LEFT);
        helper.getView(R.id.ll_bubble).setBackgroundColor(ContextCompat.getColor(mContext,
                fromDoctor ? R.color.list_bg : R.color.white));
        helper.setText(R.id.tv_name_date, (item.name == null ? "" : item.name) + "  "
                + (item.replyDate == null ? "" : item.replyDate));

        final String url = item.attachmentUrl;
        boolean voice = !TextUtils.isEmpty(url) && url.endsWith(".mp3");
        boolean image = !TextUtils.isEmpty(url) && !voice;
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(url))
                .setGone(R.id.iv_image, image)
                .setGone(R.id.tv_voice, voice)
                .setText(R.id.tv_content, item.replyContent)
                .setText(R.id.tv_voice, "语音 " + (item.speechTime == null ? "" : item.speechTime + "″"));
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvVoice = helper.getView(R.id.tv_voice);
        if (image) {
            DownloadUtil.loadImage(ivImage, url, R.drawable.ic_placeholder);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagePagerSlideActivity.class);
                    intent.putExtra("image_urls", new String[]{url});
                    intent.putExtra("image_index", 0);
                    mContext.startActivity(intent);
                }
            });
        }
        tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrStop(url);
            }
        });
    }

    /**
     * 点击正在播放的语音则停止, 否则停止当前的并播放这一条
     */
    private void playOrStop(String url) {
        boolean same = url.equals(playingUrl);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingUrl = null;
        }
        if (same) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        playingUrl = url;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playingUrl = null;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            playingUrl = null;
        }
    }
}
