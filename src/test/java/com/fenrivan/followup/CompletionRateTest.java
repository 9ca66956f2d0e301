package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.view.StatisticsActivity;
import com.fenrivan.followup.view.statistics.FormListCompletionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Completion rate of chosen forms, to the patients with pending forms and a notice to them. */
@RunWith(RobolectricTestRunner.class)
public class CompletionRateTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }


    /** The form picker that a topic's name opens, once its rows (a heading and the forms) are there. */
    private static RecyclerView formPicker(RecyclerView topics, int topic, int rows) {
        Ui.row(topics, topic).performClick();
        RecyclerView forms = ShadowDialog.getLatestDialog().findViewById(R.id.rl_form);
        waitUntil(() -> forms.getAdapter() != null && forms.getAdapter().getItemCount() == rows);
        return forms;
    }

    private static void confirmPicker() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void theRateOfChosenFormsLeadsToThePatientsWithPendingFormsAndANotice() {
        Ui.backend();
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_more);
        tap(main, R.id.ll_statistics);
        StatisticsActivity stats = next(main, StatisticsActivity.class);
        tap(stats, R.id.btn_completion_rate_toggle);
        RecyclerView topics = stats.findViewById(R.id.rv_special);
        waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 3);

        // a topic's forms asked for before the kind of forms
        Ui.row(topics, 0).performClick();
        assertEquals("请选择表单类型！", ShadowToast.getTextOfLatestToast());

        // follow-up forms: all of 高血压随访's, one of 冠心病术后's
        tap(stats, R.id.cb_follow_up);
        formPicker(topics, 0, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_check_all).performClick();
        confirmPicker();
        RecyclerView forms = formPicker(topics, 1, 3);
        Ui.rowView(forms, 1, R.id.cb_check).performClick();
        Ui.row(forms, 1); // the next frame redraws the list, and the picker keeps the choice as it draws it
        confirmPicker();

        type(stats, R.id.tv_write_pre_date, "2026-01-01");
        type(stats, R.id.tv_write_last_date, "2026-12-31");
        tap(stats, R.id.tv_completion_rate);
        RecyclerView result = stats.findViewById(R.id.rv_completion_result);
        waitUntil(() -> result.getAdapter().getItemCount() == 7);
        assertEquals("生活方式问卷 2 2 0 100.00% ", Ui.rowText(result, 1));
        assertEquals("用药依从性问卷 2 1 1 50.00% ", Ui.rowText(result, 2));
        assertEquals("血压随访表 1 0 1 0.00% ", Ui.rowText(result, 4));
        assertEquals("合计 ", Ui.rowText(result, 5));
        assertEquals(" 5 3 2 60.00% ", Ui.rowText(result, 6));

        Ui.rowView(result, 6, R.id.tv_unfinish_count).performClick();
        FormListCompletionActivity pending = next(stats, FormListCompletionActivity.class);
        RecyclerView patients = pending.findViewById(R.id.rv_form_list);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) patients.getAdapter()).getData().size() == 2);
        assertEquals("未完成表单患者数(2)", ((TextView) pending.findViewById(R.id.tv_centerTitle)).getText().toString());
        tap(pending, R.id.cb_check_all);
        waitUntil(() -> ((CheckBox) pending.findViewById(R.id.cb_check_all)).isChecked());
        tap(pending, R.id.tv_send);
        next(pending, MassMessageActivity.class);
        assertEquals(List.of(List.of("u9001", "u9002"), List.of("13900009001", "13900009003")),
                MyApplication.getInstance().getCheckedPatientData());
    }
}
