package com.fenrivan.followup.photo.capture;

import android.hardware.Camera;

import java.util.List;

/**
 * 录像尺寸：在相机支持的尺寸中取最接近预览宽高比、高度最接近预览的一个
 */
public class CameraUtils {
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int width, int height) {
        List<Camera.Size> sizes = videoSizes != null ? videoSizes : previewSizes;
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // 预览是竖屏，相机尺寸是横屏
        double target = (double) Math.max(width, height) / Math.min(width, height);
        int targetHeight = Math.min(width, height);
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double score = Math.abs((double) size.width / size.height - target) * 10000 + Math.abs(size.height - targetHeight);
            if (score < bestScore && (previewSizes == null || previewSizes.contains(size) || videoSizes == null)) {
                best = size;
                bestScore = score;
            }
        }
        return best != null ? best : sizes.get(0);
    }
}
