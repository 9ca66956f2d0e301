package com.fenrivan.followup.view.classes;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;

/**
 * 班级统计页：承载班级统计的 Fragment（放在 fl_statistics），它从这里读班级 id 与主题 id
 */
public class StatisticsInClassActivity extends LoginDoctorFilterActivity {
    public String groupId;
    public String topicId;

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_statistics_in_class);
        setTitle("统计");
        groupId = getIntent().getStringExtra("groupId");
        topicId = getIntent().getStringExtra("topicId");
        if (getSupportFragmentManager().findFragmentById(R.id.fl_statistics) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_statistics, new StatisticsInClassFragment()).commit();
        }
    }
}
