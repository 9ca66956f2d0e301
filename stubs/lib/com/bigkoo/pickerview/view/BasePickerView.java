/*
 * Stand-in for Android-PickerView 3.x's BasePickerView (not served here): a panel shown at the
 * bottom of the activity over a dimmed screen; a tap outside it closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

public class BasePickerView {
    protected final Context context;
    protected final LinearLayout contentContainer;
    private final FrameLayout rootView;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        if (rootView.getParent() == null) {
            ViewGroup decorView = ((Activity) context).findViewById(android.R.id.content);
            decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /** 默认布局：取消 / 确定 两个按钮，下面一排滚轮 */
    protected WheelView[] addDefaultLayout(int wheelCount, final View.OnClickListener onSubmit) {
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView submit = button("确定", onSubmit);
        submit.setGravity(Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentContainer.addView(bar);
        LinearLayout row = new LinearLayout(context);
        WheelView[] wheels = new WheelView[wheelCount];
        for (int i = 0; i < wheelCount; i++) {
            wheels[i] = new WheelView(context, null);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row);
        return wheels;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(Color.parseColor("#FF057DFF"));
        button.setOnClickListener(listener);
        return button;
    }
}
