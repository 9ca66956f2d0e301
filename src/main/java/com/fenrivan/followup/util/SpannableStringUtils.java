package com.fenrivan.followup.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带颜色的文字
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * 文字中的关键字着色；mode 为 1 时每处都着色，否则只着第一处
     */
    public static SpannableString insteadOfKey(String key, String text, int mode, int color) {
        SpannableString result = new SpannableString(text);
        if (key == null || key.isEmpty()) {
            return result;
        }
        int from = text.indexOf(key);
        while (from >= 0) {
            result.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = mode == 1 ? text.indexOf(key, from + key.length()) : -1;
        }
        return result;
    }

    /**
     * 一段段追加文字，样式作用于最后追加的一段
     */
    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;

        Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            start = builder.length();
            builder.append(text == null ? "" : text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
