/*
 * Shows the about screen and handles three taps. The disclaimer row opens the in-app browser on a
 * page bundled with the app. The phone text opens the dialer with a number filled in. The
 * right-hand header text, relabelled here, opens the feedback screen.
 */
package com.fenrivan.followup.view.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.view.CommonBrowserActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView has to run after setContentView, because findViewById only finds views in the
        // layout that is already inflated.
        initView();
        setTitle("关于");
        // tv_rightImage comes from BaseActivity. It becomes a visible text button, and its clicks
        // go to the same onClick as the other two views.
        tv_rightImage.setText("意见反馈");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(this);
    }

    private View  ll_disclaimer;
    private TextView tv_phone;

    private void initView() {
        ll_disclaimer = findViewById(R.id.ll_disclaimer);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        ll_disclaimer.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ll_disclaimer:
                intent = new Intent(this, CommonBrowserActivity.class);
                intent.putExtra("reportURL", "file:///android_asset/about.html");
                startActivity(intent);
                break;
            case R.id.tv_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_rightImage:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }
}
