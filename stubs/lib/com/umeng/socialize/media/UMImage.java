/*
 * Plain stand-in for UMeng share 6.0.x's UMImage (not served here, and no share service can be
 * had): an image to share, from a resource or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
