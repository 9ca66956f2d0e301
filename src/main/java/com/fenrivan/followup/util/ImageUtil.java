package com.fenrivan.followup.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 媒体文件工具
 */
public class ImageUtil {

    /**
     * 相册、文件选择器或相机返回的 Uri 对应的本地文件路径；查不到时为 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                return "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                long id;
                try {
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return queryDataColumn(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            LogMe.d("no path for " + uri + ": " + e.getMessage());
        }
        return null;
    }
}
