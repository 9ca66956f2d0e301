/*
 * Shows course attachments as square tiles in a grid. The type code picks each tile's icon and tap
 * action: audio plays in place, video opens the video player, an image opens a pager over all
 * items, and "D" opens the PDF viewer. The delete icon asks for confirmation, then deletes the
 * file on the server from a background thread. Back on the UI thread it drops the
 * doctor-attachment link and removes the tile. Several steps cast mContext to
 * HealingModifyActivity, so the adapter must be hosted by that activity. Audio is cached in the
 * app's external "audio" folder and played through one MediaPlayer shared by all tiles.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AttachmentList;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.photo.capture.VideoPlayerActivity;
import com.fenrivan.followup.service.AskExpertService;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

public class CoursePhotoAdapter extends BaseQuickAdapter<AttachmentList, BaseViewHolder> {

    /**
     * Screen metrics are read once, on the first bind, and reused for every tile.
     */
    private DisplayMetrics dm;
    /**
     * One player for the whole adapter; each tap on any audio tile toggles this shared player.
     */
    private MediaPlayer mediaPlayer;

    public CoursePhotoAdapter() {
        super(R.layout.inner_img1);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttachmentList item) {
        setImage(helper, item);

        //动态设置图片的宽高
        RelativeLayout rlImg = helper.getView(R.id.rl_img);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rlImg.getLayoutParams();
        // Reading the display needs the host activity's window manager, hence the cast below.
        if (dm == null) {
            dm = new DisplayMetrics();
            ((HealingModifyActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // Three tiles per row after a 40dp margin. Example: 1080 px width at density 3 gives (1080
        // - 120) / 3 = 320 px square, with integer division dropping any remainder.
        layoutParams.height = layoutParams.width = (dm.widthPixels - DensityUtils.dp2px(mContext, 40.0F)) / 3;
        rlImg.setLayoutParams(layoutParams);

        ImageView ivDel = helper.getView(R.id.iv_del);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(helper, item);
            }
        });
        // setGone with true shows the view and with false hides it, so the name label appears only
        // for a non-empty doctorName.
        if (TextUtils.isEmpty(item.doctorName)) {
            helper.setGone(R.id.tv_name, false);
        }else {
            helper.setGone(R.id.tv_name, true);
            helper.setText(R.id.tv_name, item.doctorName);
        }
    }

    /*设置图片内容*/
    private void setImage(final BaseViewHolder helper, final AttachmentList item) {
        final ImageView imageView = helper.getView(R.id.iv_photo);
        String attachmentType = item.attachmentType;
        switch (attachmentType) {
            case "A":
                imageView.setImageResource(R.drawable.img_course_audio);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(imageView,item);
                    }
                });
                break;
            case "V":
                imageView.setImageResource(R.drawable.img_course_video);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("videoPath", item.attachmentUrl);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "I":
                // The same img_pic drawable is passed for all three drawable arguments.
                DownloadUtil.loadImage(imageView, item.attachmentUrl,R.drawable.img_pic, R.drawable.img_pic, R.drawable.img_pic);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, and the URL list covers every item, so
                        // the pager index lines up with the adapter position.
                        startImagePagerActivity(helper.getAdapterPosition(),getData());
                    }
                });
                break;
            case "D":
                imageView.setImageResource(R.drawable.img_course_pdf);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PDFActivity.class);
                        intent.putExtra("attachmentId", item.attachmentId);
                        intent.putExtra("attachmentUrl", item.attachmentUrl);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    private void playAudio(final ImageView imageView,AttachmentList item) {
        final String audioUrl = item.attachmentUrl;
        File externalFilesDir = mContext.getExternalFilesDir("audio");
        // Cache name is the attachment id plus the URL's extension; e.g. id 12 with ".../a.mp3"
        // gives "12.mp3" in the app's external "audio" folder. A last path segment with no '.'
        // gives no extension.
        String lastSegment = Uri.parse(audioUrl).getLastPathSegment();
        String ext = lastSegment != null && lastSegment.lastIndexOf('.') >= 0 ? lastSegment.substring(lastSegment.lastIndexOf('.')) : "";
        final String audioFilePath = externalFilesDir.getAbsolutePath() + File.separator + item.attachmentId + ext;
        File file = new File(audioFilePath);
        // A cached file is played directly and is not downloaded again.
        if(file.exists()){
            play(imageView,audioFilePath);
        }else{
            ZzkService.getInstance().downloadFile(audioUrl,audioFilePath)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Playback starts only on a true result; false leaves the tile
                            // unchanged.
                            if(aBoolean){
                                play(imageView,audioFilePath);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The partial file is removed on error, so the next tap downloads it
                            // again instead of playing a truncated cache.
                            FileUtils.delFile(audioFilePath);
                        }
                    });
        }
    }

    private void play(final ImageView imageView, String audioFilePath) {
        // Any tile's tap stops whatever is playing, and the icon reset applies to the tapped tile.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            //更换播放动画
            imageView.setImageResource(R.drawable.img_course_audio);
        }else{
            //初始化音频播放器
            imageView.setImageResource(R.drawable.img_course_audio_playing);
            // A new player is created on every start; the earlier one is released, not reused.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(audioFilePath);
                // prepare blocks until the local file is ready, so start below can follow
                // immediately.
                mediaPlayer.prepare();
                // The completion listener restores the audio icon of the tile that started
                // playback.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        imageView.setImageResource(R.drawable.img_course_audio);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On a failure the icon is restored and start is skipped.
                imageView.setImageResource(R.drawable.img_course_audio);
                return;
            }
            // Reached only when preparation succeeded.
            mediaPlayer.start();
        }
    }

    private void startImagePagerActivity(int position, List<AttachmentList> attachments) {
        // The URL array is parallel to the adapter data, so index i is item i.
        String[] urls = new String[attachments.size()];
        for (int i = 0; i < attachments.size(); i++) {
            urls[i] = attachments.get(i).attachmentUrl;
        }
        Intent imagePagerIntent = new Intent(mContext, ImagePagerActivity.class);
        // The URL array and the starting index are passed to ImagePagerActivity under these two
        // keys.
        imagePagerIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", urls);
        imagePagerIntent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        mContext.startActivity(imagePagerIntent);
    }

    private void showDeleteDialog(final BaseViewHolder helper, final AttachmentList attachment) {
        LogUtils.i("getAdapterPosition " + helper.getAdapterPosition());
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确认删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server deletion runs only on confirm; the null negative listener
                        // leaves the dialog to close itself.
                        deleteFileFormServer(helper,attachment);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /*删除服务器上的图片*/
    private void deleteFileFormServer(final BaseViewHolder helper, final AttachmentList attachment) {
        // delFileId returns its result directly, so the call runs on a new thread and the UI work
        // is posted back afterwards.
        new Thread() {
            private BaseBeanMy bm;

            @Override
            public void run() {
                bm = AskExpertService.getInstance().delFileId(attachment.attachmentId);
                ((HealingModifyActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is read on the UI thread, after the posted runnable runs.
                        if (bm.success) {
                            // Unlinking runs without waiting, and the tile is removed whatever
                            // that call's outcome.
                            deleteDocAttach(attachment.docAttachId);
                            // The index is looked up now, not taken from the holder, because the
                            // list may have changed while the request ran; a result of -1 means
                            // the item is already gone.
                            int position = getData().indexOf(attachment);
                            if (position >= 0) {
                                remove(position);
                            }
                        } else {
                            ToastUtils.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }.start();
    }

    /*删除医生个人附件关联关系*/
    private void deleteDocAttach(String docAttachId) {
        // Success is only logged, an unsuccessful result is ignored, and a thrown error shows its
        // message as a toast.
        ZzkService.getInstance().delDocAttach(docAttachId)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            LogUtils.i("删除医生附件关联关系成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(mContext, throwable.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }
}
