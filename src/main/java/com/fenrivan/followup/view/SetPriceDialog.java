/*
 * Shows a full-width price entry dialog, prefilled with the previous price, and passes the entered
 * text to a callback only when it parses as a number of at least 10. The constructor stores the
 * owning activity, the old price and the callback. onCreate sets the layout and window size, then
 * calls initView, which binds the field and both buttons. Cancel dismisses the dialog. OK either
 * shows a toast or calls the callback, and leaves dismissal to the caller.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.ToastUtils;

/**
 * 设置问诊费用
 */
public class SetPriceDialog extends Dialog {
    private EditText etPrice;
    private String oldPrice;
    private Callback<String> callback;
    /**
     * The activity passed to the constructor, kept so the validation toasts have a context.
     */
    private Context context;

    public SetPriceDialog(Activity context, String oldPrice, Callback<String> callback) {
        super(context, R.style.DialogNoTitle);
        this.context = context;
        this.oldPrice = oldPrice;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_price);
        setCanceledOnTouchOutside(true);

        // Window attributes are changed after setContentView so the dialog spans the screen width
        // and its height wraps the layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        initView();
    }

    public void initView() {
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) findViewById(R.id.tv_ok);
        etPrice = (EditText) findViewById(R.id.et_price);
        // A null or empty old price leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(oldPrice)) {
            etPrice.setText(oldPrice);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the OK button does nothing, not even validation.
                if (callback != null) {
                    String pirce = etPrice.getText().toString().trim();
                    // An empty entry is refused, as PhotoTextSettingActivity refuses an empty
                    // price. A value such as 9.5 shows the toast and keeps the dialog open.
                    if (TextUtils.isEmpty(pirce)) {
                        ToastUtils.showToast(context, "请输入金额", 0);
                        return;
                    }
                    double value;
                    try {
                        value = Double.parseDouble(pirce);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(context, "请输入金额", 0);
                        return;
                    }
                    // The check uses the parsed value, but the callback receives the trimmed text,
                    // so an entry of 010.0 passes and is delivered as typed.
                    if (value < 10) {
                        ToastUtils.showToast(context, "咨询费用不得小于10元", 0);
                        return;
                    }
                    callback.onCallback(pirce);
                }
            }
        });
    }
}
