package com.fenrivan.followup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrivan.followup.util.DensityUtils;

/**
 * 以给定视图为内容的对话框；Builder 设定主题、位置 (gravity 与 x/y 偏移, dp) 和宽度 (占屏宽的比例)
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int themeResId;
        private int gravity = Gravity.CENTER;
        private int xdp;
        private int ydp;
        private float widthPercentage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder style(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder xdp(int xdp) {
            this.xdp = xdp;
            return this;
        }

        public Builder ydp(int ydp) {
            this.ydp = ydp;
            return this;
        }

        /** 宽度占屏宽的比例，如 0.75f；不设时按内容 */
        public Builder widthPercentage(float percentage) {
            this.widthPercentage = percentage;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, themeResId);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.x = DensityUtils.dp2px(context, xdp);
            params.y = DensityUtils.dp2px(context, ydp);
            if (widthPercentage > 0) {
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPercentage);
            }
            window.setAttributes(params);
            return dialog;
        }
    }
}
