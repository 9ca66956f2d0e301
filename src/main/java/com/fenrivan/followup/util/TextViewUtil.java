/*
 * Null or empty text returns 0 at once; otherwise a paint is sized to 16sp, e.g. scaledDensity 2.0
 * gives 32px, before measuring a fixed sample string.
 */
package com.fenrivan.followup.util;

import android.content.Context;
import android.text.TextPaint;

public class TextViewUtil {
    /**
     * 以16sp字号测量一段示例文本，目前始终返回0
     */
    public static float getLineMaxNumber(String alltext, float lineWidth, Context context) {
        if (null == alltext || "".equals(alltext)) {
            return 0;
        }
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        TextPaint textPaint = new TextPaint();

        textPaint.setTextSize(scaledDensity * 16);
        textPaint.measureText("123沉淀看空间大家看法进口发动机发的");
        return 0;
    }
}
