package com.fenrivan.followup.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrivan.followup.R;

/**
 * 留言页右上角的菜单：保存聊天图片到病程（cl_save_image）、查找聊天记录（cl_session）。
 * 两项的点击交给传入的监听；菜单关闭时页面恢复不变暗。
 */
public class PopReplyMenu extends PopupWindow {

    public PopReplyMenu(final Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_reply_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.cl_save_image).setOnClickListener(listener);
        getContentView().findViewById(R.id.cl_session).setOnClickListener(listener);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
}
