package com.fenrivan.followup.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件：录音文件名、删除、图片路径与压缩
 */
public class FileUtils {

    /** 新录音的文件名（不带扩展名，录音按钮自己加） */
    public static String getAudioName() {
        return "voice_" + DateUtil.getNowDateTime("yyyyMMddHHmmssSSS");
    }

    public static boolean delFile(String path) {
        return path != null && delFile(new File(path));
    }

    public static boolean delFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /** 选图返回的 Uri 对应的文件路径 */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        }
        return null;
    }

    /** 照片缩小后按 JPEG 60% 另存，返回新文件路径；压缩不了时返回原路径 */
    public static String getCompressedImagePath(String path) {
        Bitmap bitmap = BitmapUtil.getSmallBitmap(path);
        if (bitmap == null) {
            return path;
        }
        File out = new File(AppConfig.DB_PATH, "compress_" + new File(path).getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            return out.getPath();
        } catch (IOException e) {
            LogUtils.e("compress failed: " + e.getMessage());
            return path;
        }
    }
}
