package com.fenrivan.followup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 图片缩略：视频截图、大图按比例缩小
 */
public class BitmapUtil {
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /** 视频第一帧缩成 width x height，取不到时为 null */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** 按不超过 480x800 的比例解码图片 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= SMALL_WIDTH || options.outHeight / (sample * 2) >= SMALL_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
