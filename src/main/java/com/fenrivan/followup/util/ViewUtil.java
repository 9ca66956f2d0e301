package com.fenrivan.followup.util;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.view.Callback;

import java.util.List;

/**
 * 视图小工具：单选对话框填文本框、按行数对齐、文字宽度
 */
public class ViewUtil {

    /**
     * 单选对话框：选中项的名称写入文本框，id 作为它的 tag
     */
    public static void initDialog(AlertDialog.Builder builder, final List<KeyValue> list,
                                  final Callback<KeyValue> callback, final TextView textView, String title) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        builder.setTitle(title);
        builder.setItems(names, (dialog, which) -> {
            KeyValue chosen = list.get(which);
            textView.setText(chosen.name);
            textView.setTag(chosen.id);
            if (callback != null) {
                callback.onCallback(chosen);
            }
        });
    }

    /** 单选对话框：选中的文字写入文本框 */
    public static void initDialogString(AlertDialog.Builder builder, final List<String> list,
                                        final TextView textView, String title) {
        builder.setTitle(title);
        builder.setItems(list.toArray(new String[0]), (dialog, which) -> textView.setText(list.get(which)));
    }

    /** 标签独占一行 */
    public static void setTextViewLinearLayoutParams(TextView textView) {
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** 一行时居中，多行时靠左 */
    public static void setGravityByLineCount(final TextView textView) {
        textView.post(() -> textView.setGravity(textView.getLineCount() > 1
                ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER));
    }

    /** 文字按该文本框的字体画出的宽度 */
    public static float getTextWidth(TextView textView, String text) {
        return textView.getPaint().measureText(text);
    }
}
