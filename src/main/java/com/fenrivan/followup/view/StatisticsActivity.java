package com.fenrivan.followup.view;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;

/**
 * 统计: the statistics screen opened from the "more" tab; StatisticsFragment does the work
 * (enrolment, form and completion-rate statistics of the current team).
 */
public class StatisticsActivity extends LoginDoctorFilterActivity {

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_statistics);
        setTitle("统计");
        if (getSupportFragmentManager().findFragmentById(R.id.fl_statistics) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_statistics, new StatisticsFragment()).commit();
        }
    }
}
