package com.fenrivan.followup.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具: takes a photo into a file of the app's folder and shrinks pictures before upload.
 */
public class ImageUtils {
    /**
     * 拍照的请求码, which the screens' onActivityResult expect
     */
    private static final int REQUEST_CODE_CAMERA = 1002;
    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    private static String tookPhotoPath;

    /**
     * 打开相机拍照, the picture goes to getTookPhotoPath()
     */
    public static void openCamera(Activity activity) {
        File photo = new File(AppConfig.DB_PATH, "IMG_" + System.currentTimeMillis() + ".jpg");
        tookPhotoPath = photo.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(activity, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 最近一次拍照的图片路径
     */
    public static String getTookPhotoPath() {
        return tookPhotoPath;
    }

    /**
     * 压缩图片到缓存目录并返回新路径; deleteSource 删除原图 (a photo just taken, not one of the
     * gallery). A file that is no picture is returned as it is.
     */
    public static String compressImage(Context context, String path, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
        }
        if (deleteSource) {
            new File(path).delete();
        }
        return out.getPath();
    }
}
