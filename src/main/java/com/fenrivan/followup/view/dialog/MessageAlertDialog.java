/*
 * Offers two actions for a long-pressed message: delete it, or switch it between read and unread.
 * The second action's label depends on isChangeToRead, and the same flag is handed back through
 * onItemTwoClick. Each action calls the listener first and then dismisses.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;

/***
 * 在消息中心的Fragment中，长按ListView中的条目，
 * 弹出这个弹框
 */
public class MessageAlertDialog extends Dialog {
    private Context context;
    // 删除消息
    private LinearLayout ll_delete_message;
    // 修改消息的状态
    private LinearLayout ll_change_status;
    private TextView tv_change_status;
    private boolean isChangeToRead;
    private ItemClickListener listener;

    public MessageAlertDialog(Context context,
                              boolean isChangeToRead,
                              ItemClickListener listener) {
        super(context);
        this.context = context;
        this.isChangeToRead = isChangeToRead;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_alert);
        ll_delete_message = (LinearLayout) findViewById(R.id.ll_delete_message);
        ll_delete_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so the caller must supply one.
                listener.onItemOneClick();
                dismiss();
            }
        });

        ll_change_status = (LinearLayout) findViewById(R.id.ll_change_status);
        tv_change_status = (TextView) findViewById(R.id.tv_change_status);
        // true shows the mark-as-read label and false the mark-as-unread label. The flag is not
        // changed here; it is only echoed to the listener.
        if (isChangeToRead){
            tv_change_status.setText("标记为已读");
        }else{
            tv_change_status.setText("标记为未读");
        }
        ll_change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemTwoClick(isChangeToRead);
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to carry out the two actions.
     */
    public interface ItemClickListener{
        // 删除消息
        public void onItemOneClick();
        // 修改消息的状态
        public void onItemTwoClick(boolean isChangeToRead);
    }
}
