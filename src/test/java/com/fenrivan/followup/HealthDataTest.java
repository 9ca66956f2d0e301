package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.tapAgain;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrivan.followup.view.BloodSugarMonitorActivity;
import com.fenrivan.followup.view.HealthDateActivity;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.weight.AddWeightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.Backend;

/** Blood pressure, weight, blood sugar, health-data charts. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    private Backend backend;

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 李红's visit with its plans shown, the plan row with the title tapped. */
    private static com.fenrivan.followup.view.FindCourseByHealingActivity tapPlan(String title) {
        com.fenrivan.followup.view.FindCourseByHealingActivity visit = Ui.visitOf("李红", 0);
        tap(visit, R.id.iv_plans);
        RecyclerView plans = visit.findViewById(R.id.rv_plans);
        waitUntil(() -> plans.getAdapter().getItemCount() == 8);
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            View name = Ui.rowView(plans, i, R.id.tv_patient_content);
            if (name != null && title.equals(((TextView) name).getText().toString())) {
                Ui.row(plans, i).performClick();
                return visit;
            }
        }
        throw new AssertionError("no plan " + title);
    }

    /** Taps the date field and turns the date picker's year, month and day wheels to the day. */
    private static void pickDay(android.app.Activity screen, LocalDate day) {
        tap(screen, R.id.tv_date);
        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        android.view.ViewGroup wheels = (android.view.ViewGroup) picker.getChildAt(1);
        ((com.bigkoo.pickerview.lib.WheelView) wheels.getChildAt(0)).setCurrentItem(day.getYear() - 1900);
        ((com.bigkoo.pickerview.lib.WheelView) wheels.getChildAt(1)).setCurrentItem(day.getMonthValue() - 1);
        ((com.bigkoo.pickerview.lib.WheelView) wheels.getChildAt(2)).setCurrentItem(day.getDayOfMonth() - 1);
        ((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void bloodPressureIsPickedSavedAndShownInTheChartAndTheTable() throws InterruptedException {
        // from the 血压 button of 李红's visit, shown with its plans
        com.fenrivan.followup.view.FindCourseByHealingActivity visit = Ui.visitOf("李红", 0);
        tap(visit, R.id.iv_plans);
        waitUntil(() -> visit.findViewById(R.id.iv_add_bp).getVisibility() == View.VISIBLE);
        tap(visit, R.id.iv_add_bp);
        AddBloodPressureActivity bp = Ui.next(visit, AddBloodPressureActivity.class);
        // nothing measured this week: the no-data notice
        waitUntil(() -> bp.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        tap(bp, R.id.tv_rightImage);
        waitForToast("请填写血压及心率");

        Ui.pickWheels(bp, R.id.tv_pressure, 240 - 135, 240 - 85, 220 - 70);
        assertEquals("135/85", text(bp, R.id.tv_pressure));
        assertEquals("70", text(bp, R.id.tv_rate));
        tapAgain(bp, R.id.tv_rightImage);
        waitForToast("保存成功");
        String today = LocalDate.now().toString();
        waitUntil(() -> (today + "至" + today).equals(text(bp, R.id.tv_date_range)));
        assertEquals(View.GONE, bp.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("file:///android_asset/bpchart.html", shadowOf((WebView) bp.findViewById(R.id.web_view)).getLastLoadedUrl());

        // a second reading, first with the pressures the wrong way round
        Ui.pickWheels(bp, R.id.tv_pressure, 240 - 80, 240 - 120, 220 - 66);
        tapAgain(bp, R.id.tv_rightImage);
        waitForToast("收缩压应高于舒张压");
        Ui.pickWheels(bp, R.id.tv_pressure, 240 - 128, 240 - 82, 220 - 66);
        tapAgain(bp, R.id.tv_rightImage);
        waitForToast("保存成功");
        assertEquals(2, backend.records.where("bloodPressures", "doctorId", "1001").size());

        // the table, then the whole history with the two readings the patient sent last year
        Ui.chooseBottom(bp, R.id.tv_type, "列表");
        RecyclerView table = bp.findViewById(R.id.recycler_view);
        waitUntil(() -> table.getAdapter().getItemCount() == 3);
        Ui.chooseBottom(bp, R.id.tv_unit, "全部");
        waitUntil(() -> table.getAdapter().getItemCount() == 5);
        assertTrue(Ui.rowText(table, 1).contains("128/82"));
        assertTrue(Ui.rowText(table, 4).contains("2025-03-02 07:30"));
    }
    @Test
    public void weightOfAWeightPlanIsPickedSavedAndListed() throws InterruptedException {
        // from the weight plan row of 李红's visit, weighed today
        String today = LocalDate.now().toString();
        AddWeightActivity weight = Ui.next(tapPlan("体重记录"), AddWeightActivity.class);
        waitUntil(() -> weight.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("2027-03-01", text(weight, R.id.tv_date));
        pickDay(weight, LocalDate.now());
        assertEquals(today, text(weight, R.id.tv_date));

        tap(weight, R.id.tv_rightImage);
        waitForToast("请填写身高及体重");
        Ui.pickWheels(weight, R.id.tv_height, 170 - 50, 65 - 20, 5);
        assertEquals("65.5", text(weight, R.id.tv_weight));
        tapAgain(weight, R.id.tv_rightImage);
        waitForToast("保存成功");
        waitUntil(() -> (today + "至" + today).equals(text(weight, R.id.tv_date_range)));
        assertEquals("", text(weight, R.id.tv_height));
        pickDay(weight, LocalDate.now());
        Ui.pickWheels(weight, R.id.tv_height, 171 - 50, 64 - 20, 0);
        tapAgain(weight, R.id.tv_rightImage);
        waitForToast("保存成功");

        Ui.chooseBottom(weight, R.id.tv_type, "列表");
        RecyclerView table = weight.findViewById(R.id.rv_list_data);
        waitUntil(() -> table.getAdapter().getItemCount() == 3);
        Ui.chooseBottom(weight, R.id.tv_unit, "全部");
        waitUntil(() -> table.getAdapter().getItemCount() == 4);
        assertTrue(Ui.rowText(table, 2).contains("170 65.5"));
        assertTrue(Ui.rowText(table, 3).contains("2025-03-02 165 61.5"));
    }

    @Test
    public void bloodSugarPlanOpensTheEntryPageAndItsListShowsAll() {
        BloodSugarMonitorActivity sugar = Ui.next(tapPlan("血糖监测"), BloodSugarMonitorActivity.class);
        WebView page = Ui.webViewIn(sugar.findViewById(R.id.ll_root));
        assertEquals("http://followup.example/mhealthApi/apphtm/cgm/sugarObserve.html", shadowOf(page).getLastLoadedUrl());
        Ui.finishLoading(page);
        assertEquals("javascript:initData('u9001','c304','1001','1')", shadowOf(page).getLastLoadedUrl());

        tap(sugar, R.id.tv_rightImage);
        BloodSugarMonitorActivity all = Ui.next(sugar, BloodSugarMonitorActivity.class);
        assertEquals(View.GONE, all.findViewById(R.id.tv_rightImage).getVisibility());
        WebView list = Ui.webViewIn(all.findViewById(R.id.ll_root));
        assertEquals("http://followup.example/mhealthApi/apphtm/cgm/sugarObserveList.html", shadowOf(list).getLastLoadedUrl());
        Ui.finishLoading(list);
        assertEquals("javascript:initData('u9001','c304','1001','1','2027-03-01')", shadowOf(list).getLastLoadedUrl());
    }

    @Test
    public void healthDataOfAStepPlanIsChartedWithTheLastRecord() {
        // a sleep/steps plan row (type 8) gives no user id: the plan's readings
        HealthDateActivity health = Ui.next(tapPlan("运动步数"), HealthDateActivity.class);
        WebView chart = health.findViewById(R.id.web_view);
        waitUntil(() -> "file:///android_asset/index.html".equals(shadowOf(chart).getLastLoadedUrl()));
        Ui.finishLoading(chart);
        assertEquals("8400步", text(health, R.id.tv_last_record));
        assertEquals("javascript:setChartData('运动','步','[\"时间\"]','[\"2025-03-02 21:00:00\",\"2025-03-03 21:10:00\"]',"
                + "'[[\"6200\",\"8400\"]]','[[0,100000]]',0)", shadowOf(chart).getLastLoadedUrl());
    }

    private static int wheel(android.app.Activity screen, int id) {
        return ((com.bigkoo.pickerview.lib.WheelView) screen.findViewById(id)).getCurrentItem();
    }

    @Test
    public void pickersReopenOnTheReadingShownAndAPlanWithoutReadingsSaysSo() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddBloodPressureActivity.class)
                .putExtra("userId", "u9002").putExtra("planId", "p3").putExtra("hasUserWriterOrNot", "1")
                .putExtra("planExecDate", "2026-12-05 08:00:00").putExtra("name", "张强");
        AddBloodPressureActivity bp = Robolectric.buildActivity(AddBloodPressureActivity.class, open).setup().get();
        assertTrue(text(bp, R.id.tv_date).startsWith("2026-12-05 "));
        // a patient-entered plan: the patient legend is hidden
        assertEquals(View.GONE, bp.findViewById(R.id.tv_legend_patient).getVisibility());
        Ui.pickWheels(bp, R.id.tv_pressure, 240 - 142, 240 - 91, 220 - 58);
        tap(bp, R.id.tv_pressure);
        assertEquals(240 - 142, wheel(bp, R.id.options1));
        assertEquals(240 - 91, wheel(bp, R.id.options2));
        assertEquals(220 - 58, wheel(bp, R.id.options3));

        Intent weighing = new Intent(RuntimeEnvironment.getApplication(), AddWeightActivity.class)
                .putExtra("userId", "u9002").putExtra("planId", "p3").putExtra("planExecDate", "2026-12-05 08:00:00");
        AddWeightActivity weight = Robolectric.buildActivity(AddWeightActivity.class, weighing).setup().get();
        Ui.pickWheels(weight, R.id.tv_height, 175 - 50, 80 - 20, 0);
        assertEquals("80.0", text(weight, R.id.tv_weight));
        tap(weight, R.id.tv_height);
        assertEquals(175 - 50, wheel(weight, R.id.options1));
        assertEquals(80 - 20, wheel(weight, R.id.options2));

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), HealthDateActivity.class)
                .putExtra("userId", "u9002").putExtra("planId", "p3").putExtra("typeFlag", "7").putExtra("planExecDate", "2026-12-05");
        Robolectric.buildActivity(HealthDateActivity.class, empty).setup();
        waitForToast("暂无数据");
    }
}
