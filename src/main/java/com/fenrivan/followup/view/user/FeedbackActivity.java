/*
 * Sends user feedback text and an optional contact phone through UserService on a background
 * thread. It then reports the outcome on the UI thread and closes the screen on success.
 */
package com.fenrivan.followup.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.user.FeedBackParam;
import com.fenrivan.followup.service.UserService;

public class FeedbackActivity extends BaseActivity {

    /**
     * Bound with findViewById in onCreate, so they are null until then.
     */
    EditText et_content;
    EditText et_phone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        et_content = (EditText)findViewById(R.id.et_content);
        et_phone = (EditText)findViewById(R.id.et_phone);

        setTitle("意见反馈");
        // tv_rightImage comes from BaseActivity and serves here as the send button.
        tv_rightImage.setText("发送");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback(){
        String content = et_content.getText().toString();
        String phone = et_phone.getText().toString();
        // Only empty content is rejected; text made only of spaces is still sent.
        if(content == null || content.equals("")){
            showToast("内容不能为空");
            return;
        }

        final FeedBackParam param = new FeedBackParam();
        param.complsContent = content;
        param.contactTel = phone;
        // Feedback is tied to the current doctor's id.
        param.userId = getCurrDoctorICare().doctor_id;

        // The feedBack call waits for the service, so it runs off the main thread; the result is
        // posted back with runOnUiThread because toasts and finish must run on the UI thread.
        new Thread(){
            @Override
            public void run() {
                final BaseBeanMy b = UserService.getInstance().feedBack(param);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the service's message is shown and the screen stays open.
                        if(b.success){
                            showToast("反馈成功");
                            finish();
                        }else{
                            showToast(b.msg);
                        }
                    }
                });
            }
        }.start();
    }
}
