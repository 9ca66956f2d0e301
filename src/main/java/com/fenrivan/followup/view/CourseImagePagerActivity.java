package com.fenrivan.followup.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.fenrivan.followup.entity.ImageInfo;
import com.fenrivan.followup.util.LogUtils;
import com.photo.image.ImagePagerSlideActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 病程图片浏览：顶部显示病程名和上传时间，可把图片保存到本机
 */
public class CourseImagePagerActivity extends ImagePagerSlideActivity {
    private List<ImageInfo> images;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        images = (List<ImageInfo>) getIntent().getSerializableExtra(ImagePagerActivity.EXTRA_IMAGE_URLS);
        if (images == null) {
            images = new ArrayList<>();
        }
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.get(i).imageUrl;
        }
        getIntent().putExtra("image_urls", urls);
        getIntent().putExtra("image_index", getIntent().getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0));
        super.onCreate(savedInstanceState);

        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 24, 24, 24);
        title.setText(getIntent().getStringExtra("com.nostra13.example.universalimageloader.NAME") + "  "
                + getIntent().getStringExtra("com.nostra13.example.universalimageloader.TIME"));
        addContentView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextColor(Color.WHITE);
        save.setPadding(24, 24, 24, 24);
        save.setOnClickListener(v -> CourseImagePagerActivityPermissionsDispatcher.saveImageWithCheck(this, images));
        addContentView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** 把图片存到本机的图片目录 */
    void saveImage(List<ImageInfo> imageUrls) {
        new Thread(() -> {
            int saved = 0;
            for (ImageInfo info : imageUrls) {
                File out = new File(AppConfig.DB_PATH, "course_" + Math.abs(info.imageUrl.hashCode()) + ".jpg");
                try (InputStream in = info.imageUrl.startsWith("http") ? new URL(info.imageUrl).openStream()
                        : new FileInputStream(info.imageUrl); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                    saved++;
                } catch (IOException e) {
                    LogUtils.e("save image " + info.imageUrl + ": " + e.getMessage());
                }
            }
            final String message = saved == imageUrls.size() ? "图片已保存到 " + AppConfig.DB_PATH : "图片保存失败";
            runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        }).start();
    }

    void showNeverAskTip() {
        Toast.makeText(this, "请到设置中打开存储权限，才能保存图片", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CourseImagePagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
