package com.fenrivan.followup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenrivan.followup.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网络地址或本地路径，后台解码后显示；加载中、失败、地址为空时显示对应的占位图
 */
public class DownloadUtil {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(ImageView imageView, String url, Integer placeholder) {
        int res = placeholder == null ? 0 : placeholder;
        loadImage(imageView, url, res, res, res);
    }

    public static void loadImage(final ImageView imageView, final String url, int loading, final int error, int empty) {
        if (url == null || url.trim().isEmpty()) {
            imageView.setTag(R.id.image_url, null);
            setResource(imageView, empty);
            return;
        }
        setResource(imageView, loading);
        imageView.setTag(R.id.image_url, url);
        LOADER.execute(() -> {
            final Bitmap bitmap = decode(url);
            MAIN.post(() -> {
                if (!url.equals(imageView.getTag(R.id.image_url))) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    setResource(imageView, error);
                }
            });
        });
    }

    private static void setResource(ImageView imageView, int res) {
        if (res != 0) {
            imageView.setImageResource(res);
        }
    }

    private static Bitmap decode(String url) {
        if (!url.startsWith("http")) {
            return BitmapUtil.getSmallBitmap(url);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtils.e("image " + url + ": " + e.getMessage());
            return null;
        }
    }
}
