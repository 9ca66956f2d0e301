package com.fenrivan.followup.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 7.0 起用 FileProvider 的 content:// 地址交给其他应用（拍照、安装），之前用 file://
 */
public class FileProvider7 {
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
