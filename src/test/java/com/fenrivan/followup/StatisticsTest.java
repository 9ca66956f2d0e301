package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.entity.TheForm;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.classes.FormListInClassActivity;
import com.fenrivan.followup.view.classes.StatisticsInClassActivity;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.view.statistics.FormListActivity;
import com.fenrivan.followup.view.StatisticsActivity;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Enrolment statistics (pie per topic, bars per month), form statistics to a patient list and a notice,
 * form statistics inside a special class. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }


    /** The entries the screen handed the chart (the chart stand-in draws nothing). */
    private static List<Entry> entries(View chart) {
        Object data = ReflectionHelpers.getField(chart, "data");
        List<?> sets = ReflectionHelpers.getField(data, "dataSets");
        return new ArrayList<>(ReflectionHelpers.<List<Entry>>getField(sets.get(0), "entries"));
    }

    /** The form panel: a search that the screen refuses first, then this year's done and undone forms. */
    private static void countForms(Activity stats, String mistake, String undone) {
        tap(stats, R.id.btn_form_toggle);
        tap(stats, R.id.tv_search);
        assertEquals(mistake, ShadowToast.getTextOfLatestToast());
        type(stats, R.id.tv_write_pre_date_done, "2026-01-01");
        type(stats, R.id.tv_write_last_date_done, "2026-12-31");
        tap(stats, R.id.cb_done);
        tap(stats, R.id.cb_undone);
        tap(stats, R.id.tv_search);
        waitUntil(() -> text(stats, R.id.tv_unfinished_num).equals(undone));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The statistics screen, opened from the "more" tab. */
    private static StatisticsActivity statistics() {
        Ui.backend();
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_more);
        tap(main, R.id.ll_statistics);
        return next(main, StatisticsActivity.class);
    }

    @Test
    public void enrolmentsAreCountedPerTopicOverARangeAndPerMonthOfAYear() {
        StatisticsActivity stats = statistics();

        type(stats, R.id.tv_group_pre_date, "2026-12-31");
        type(stats, R.id.tv_group_last_date, "2026-11-01");
        tap(stats, R.id.tv_group_search);
        assertEquals("请选择正确的时间段", ShadowToast.getTextOfLatestToast());

        type(stats, R.id.tv_group_pre_date, "2026-11-01");
        type(stats, R.id.tv_group_last_date, "2026-12-31");
        tap(stats, R.id.tv_group_search);
        waitUntil(() -> text(stats, R.id.tv_pie_all).equals("全部(2)"));
        tap(stats, R.id.rl_show_pie);
        List<Entry> pie = entries(stats.findViewById(R.id.pieChart));
        assertEquals(2, pie.size());
        assertEquals(66.67f, pie.get(0).getY(), 0.001f);
        assertEquals("高血压随访$2", ((PieEntry) pie.get(0)).getLabel().substring(0, 7));
        assertEquals("冠心病术后$1", ((PieEntry) pie.get(1)).getLabel().substring(0, 7));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.pieChart).getVisibility());
        assertEquals(View.GONE, stats.findViewById(R.id.rl_show_bar).getVisibility());

        ((RadioButton) stats.findViewById(R.id.rb_year)).setChecked(true);
        type(stats, R.id.tv_group_year, "2026");
        tap(stats, R.id.tv_group_search);
        waitUntil(() -> stats.findViewById(R.id.rl_show_bar).getVisibility() == View.VISIBLE);
        tap(stats, R.id.rl_show_bar);
        waitUntil(() -> stats.findViewById(R.id.barChart).getVisibility() == View.VISIBLE);
        assertEquals("2026年入组数据", text(stats, R.id.tv_bar_chart_title));
        List<Entry> bars = entries(stats.findViewById(R.id.barChart));
        assertEquals(12, bars.size());
        assertEquals(1f, bars.get(10).getY(), 0f);
        assertEquals(2f, bars.get(11).getY(), 0f);
        assertEquals(0f, bars.get(0).getY(), 0f);
    }

    @Test
    public void patientsWithDoneAndUndoneFormsAreCountedListedAndNotified() {
        StatisticsActivity stats = statistics();
        countForms(stats, "填写时间、出院时间和手术时间不能同时为空！", "1");
        assertEquals("2", text(stats, R.id.tv_finished_num));

        tap(stats, R.id.rl_done);
        FormListActivity done = next(stats, FormListActivity.class);
        RecyclerView doneList = done.findViewById(R.id.rv_form_list);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) doneList.getAdapter()).getData().size() == 2);
        assertEquals("已完成表单患者数(2)", ((TextView) done.findViewById(R.id.tv_centerTitle)).getText().toString());
        // each patient's forms under their topic
        TheForm.PageDataBean first = (TheForm.PageDataBean) ((BaseQuickAdapter<?, ?>) doneList.getAdapter()).getData().get(0);
        assertEquals("李红", first.userName);
        assertEquals(2, first.topicList.get(0).formList.size());
        assertEquals("高血压随访", Ui.rowText(doneList, 0, R.id.tv_topic));

        tap(stats, R.id.rl_undone);
        FormListActivity undone = next(stats, FormListActivity.class);
        RecyclerView undoneList = undone.findViewById(R.id.rv_form_list);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) undoneList.getAdapter()).getData().size() == 1);
        tap(undone, R.id.cb_check_all);
        waitUntil(() -> ((android.widget.CheckBox) undone.findViewById(R.id.cb_check_all)).isChecked());
        tap(undone, R.id.tv_send);
        next(undone, MassMessageActivity.class);
        assertEquals(List.of("u9002"), MyApplication.getInstance().getCheckedPatientData().get(0));
    }

    @Test
    public void aSpecialClassCountsOnlyItsOwnPatientsForms() {
        Ui.backend();
        Ui.signIn();
        // what the class chat's statistics icon hands on
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StatisticsInClassActivity.class)
                .putExtra("groupId", "h502").putExtra("topicId", "h301");
        StatisticsInClassActivity stats = Robolectric.buildActivity(StatisticsInClassActivity.class, open).setup().get();
        countForms(stats, "请选择表单完成状态后再进行查询", "0");
        assertEquals("1", text(stats, R.id.tv_finished_num));
        tap(stats, R.id.rl_done);
        FormListInClassActivity done = next(stats, FormListInClassActivity.class);
        RecyclerView list = done.findViewById(R.id.recyclerView);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals("李红", ((TheForm.PageDataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).userName);
    }
}
