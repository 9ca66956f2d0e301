package com;

import android.content.Context;

import com.fenrivan.base.MyApplication;

import java.io.File;

/**
 * Where the app keeps its pictures and records: a folder under the app's own storage.
 */
public class AppConfig {
    public static final String DB_PATH = folder();

    private static String folder() {
        Context context = MyApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "followup");
        dir.mkdirs();
        return dir.getPath();
    }
}
