package com.fenrivan.followup.view;

import android.os.Bundle;

import com.photo.image.ImagePagerSlideActivity;

/**
 * 大图浏览：IMAGES 中的图片，从 IMAGE_POSITION 开始
 */
public class ImagePagerActivity extends ImagePagerSlideActivity {
    public static final String EXTRA_IMAGE_URLS = "com.nostra13.example.universalimageloader.IMAGES";
    public static final String EXTRA_IMAGE_INDEX = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("image_urls", getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS));
        getIntent().putExtra("image_index", getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
        super.onCreate(savedInstanceState);
    }
}
