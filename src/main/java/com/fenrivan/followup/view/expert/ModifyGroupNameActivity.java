/*
 * Renames a doctor group. The group id arrives in the launch intent, and a title-bar button sends
 * the typed name to modifyDoctorGroup. On success the new name is returned to the caller under
 * "groupName" and posted as a GroupNameEvent on RxBus, so screens that did not launch this one
 * also learn of it. On failure the server message or the exception message is shown, and the
 * screen stays open.
 */
package com.fenrivan.followup.view.expert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.GroupNameEvent;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.zzk.http.HttpResult;

import rx.functions.Action1;

public class ModifyGroupNameActivity extends LoginDoctorFilterActivity {

    private EditText etContent;
    private String groupId;

    /**
     * 以startActivityForResult方式启动此activity
     */
    public static void startForResult(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ModifyGroupNameActivity.class);
        intent.putExtra("groupId", groupId);
        // Request code 0 is fixed, so the caller tells this result apart only by the request code
        // it chose for other launches.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_modify_group_name);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        setTitle("群聊名称");
        initView();
    }

    private void initView() {
        tv_rightImage.setText("确定");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An input that is blank after trimming is rejected locally. A valid name is sent
                // untrimmed, so leading and trailing spaces reach the server and the returned
                // result.
                if (etContent.getText().toString().trim().length() == 0) {
                    showToast("请输入群聊名称");
                    return;
                }
                modifyGroupName(etContent.getText().toString());
            }
        });
        // The view is looked up after the listener is attached. This works because the listener
        // reads etContent only when a click happens.
        etContent = (EditText) findViewById(R.id.et_content);
    }

    private void modifyGroupName(final String content) {
        JklApi.getIns().modifyDoctorGroup(groupId, content)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            showToast("修改成功");
                            Intent resultIntent=new Intent();
                            resultIntent.putExtra("groupName",content);
                            setResult(RESULT_OK,resultIntent);
                            // The event carries the same untrimmed text that was sent to the
                            // server.
                            GroupNameEvent groupNameEvent=new GroupNameEvent(content);
                            RxBus.getDefault().post(groupNameEvent);
                            finish();
                        } else {
                            showToast(httpResult.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }
}
