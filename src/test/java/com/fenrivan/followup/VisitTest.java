package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.tapAgain;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.HealingModifyActivity;
import com.fenrivan.followup.view.PDFActivity;
import com.fenrivan.followup.view.SumDetailActivity;
import com.fenrivan.followup.view.dialog.ChooseFormDialog;
import com.fenrivan.followup.view.dossier.AdvDetailActivity;
import com.fenrivan.followup.view.dossier.EmrDetailActivity;
import com.fenrivan.followup.view.dossier.ExaDetailActivity;
import com.fenrivan.followup.view.dossier.LisDetailActivity;
import com.fenrivan.followup.view.dossier.MedDetailActivity;
import com.fenrivan.followup.view.dossier.PatDetailActivity;
import com.fenrivan.followup.view.dossier.RisDetailActivity;
import com.fenrivan.followup.view.dossier.SurgeDetailActivity;
import com.fenrivan.followup.view.medical.AddMedicalRecordsActivity;
import com.fenrivan.followup.view.medical.AddPlansActivity;
import com.fenrivan.followup.view.medical.PhysicalInfoActivity;
import com.fenrivan.followup.view.medical.QueryListHospitalActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import stubserver.Backend;

/** Visit records, physical-exam visits, follow-up plans, course entries, hospital reports. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitIsAddedWithAHospitalAndAnEarlierVisitEdited() {
        // 添加就诊记录 from 李红's visit list
        com.fenrivan.followup.view.HealingListActivity list = Ui.visitsOf("李红");
        tap(list, R.id.tv_button_add);
        AddMedicalRecordsActivity form = Ui.next(list, AddMedicalRecordsActivity.class);
        waitUntil(() -> "李红".equals(text(form, R.id.tv_patient_name)));
        String today = LocalDate.now().toString();
        assertEquals(today, text(form, R.id.tv_choose_jzrq));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("北京大学第一医院", Ui.pickScreen(form, R.id.tv_hospital, QueryListHospitalActivity.class, R.id.lv_data, 1));
        type(form, R.id.et_department, "心内科");
        type(form, R.id.et_treat_project, "冠脉造影");
        type(form, R.id.et_diagnose, "冠心病");
        type(form, R.id.et_basic_ill, "高血压");
        // a leave date before the visit is refused
        type(form, R.id.tv_choose_cyrq, "2020-01-05");
        tap(form, R.id.tv_rightImage);
        waitForToast("出院日期不能早于就诊日期");
        type(form, R.id.tv_choose_cyrq, today);
        tap(form, R.id.tv_rightImage);
        waitForToast("保存成功");
        waitUntil(form::isFinishing);
        List<JsonObject> visits = backend.records.where("healings", "dossier_id", "d9001");
        assertEquals(6, visits.size());
        JsonObject added = visits.get(5);
        assertEquals("冠脉造影", added.get("healing_name").getAsString());
        assertEquals("北京大学第一医院", added.get("hos_name").getAsString());
        assertEquals("team1", added.get("team_id").getAsString());

        // 编辑就诊信息 from the screen of the visit of 10-28 (now the third): the saved visit comes back, its topic kept
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 2);
        tap(visit, R.id.ll_course_healing);
        AddMedicalRecordsActivity again = Ui.next(visit, AddMedicalRecordsActivity.class);
        waitUntil(() -> "门诊复诊".equals(text(again, R.id.et_treat_project)));
        assertEquals("北京协和医院", text(again, R.id.tv_hospital));
        assertEquals("高血压随访", text(again, R.id.tv_group));
        type(again, R.id.et_diagnose, "高血压2级");
        tap(again, R.id.tv_rightImage);
        waitUntil(again::isFinishing);
        JsonObject edited = backend.records.find("healings", "id", "c201");
        assertEquals("高血压2级", edited.get("diagnose").getAsString());
        assertEquals(List.of("h301"), topicsOf("c201"));
        assertEquals(6, backend.records.where("healings", "dossier_id", "d9001").size());
    }

    @Test
    public void aPhysicalExamVisitShowsItsPatientTopicsAndPlace() {
        // the annual check-up, 李红's third visit, from its visit screen
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 2);
        tap(visit, R.id.ll_course_healing);
        PhysicalInfoActivity exam = Ui.next(visit, PhysicalInfoActivity.class);
        waitUntil(() -> "年度体检".equals(text(exam, R.id.tv_project)));
        assertEquals("高血压随访,糖尿病随访", text(exam, R.id.tv_group));
        assertEquals("T3002", text(exam, R.id.tv_physical_num));
        assertEquals("2026-10-08", text(exam, R.id.tv_date));
        assertEquals("北京大学第一医院 体检中心", text(exam, R.id.tv_hospital) + " " + text(exam, R.id.tv_department));
        waitUntil(() -> "李红".equals(text(exam, R.id.tv_patient_name)));
        assertTrue(text(exam, R.id.tv_patient_age).endsWith("岁"));

        // a visit that is gone says so
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), PhysicalInfoActivity.class)
                .putExtra("dossierId", "d9001").putExtra("healingId", "c299");
        Robolectric.buildActivity(PhysicalInfoActivity.class, gone).setup();
        waitForToast("就诊记录不存在");
    }

    @Test
    public void plansAreAddedFromChosenFormsOverADateRange() throws InterruptedException {
        // 添加计划 from the plans of 李红's visit of 10-28
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 1);
        tap(visit, R.id.iv_plans);
        tap(visit, R.id.iv_add_plans);
        AddPlansActivity plans = Ui.next(visit, AddPlansActivity.class);
        String today = LocalDate.now().toString();
        assertEquals(today, text(plans, R.id.tv_last_date));
        tap(plans, R.id.tv_rightImage);
        waitForToast("请选择表单");
        type(plans, R.id.tv_last_date, LocalDate.now().plusDays(100).toString());
        tapAgain(plans, R.id.tv_rightImage);
        waitForToast("时间跨度不能超过三个月");
        type(plans, R.id.tv_last_date, LocalDate.now().plusDays(30).toString());

        // the visit's topic offers one review form (single choice) and two others
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        tap(plans, R.id.tv_choose_form);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ExpandableListView forms = chooser.findViewById(R.id.elv_list);
        assertEquals(2, forms.getExpandableListAdapter().getGroupCount());
        assertEquals(2, forms.getExpandableListAdapter().getChildrenCount(1));
        for (int[] child : new int[][]{{0, 0}, {1, 0}, {1, 1}}) {
            View row = forms.getExpandableListAdapter().getChildView(child[0], child[1], false, null, forms);
            row.findViewById(R.id.cb_form).performClick();
        }
        chooser.findViewById(R.id.tv_ok).performClick();
        LinearLayout chosen = plans.findViewById(R.id.ll_container);
        assertEquals(3, chosen.getChildCount());
        // one of the questionnaires taken out again
        chosen.getChildAt(1).findViewById(R.id.im_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chosen.getChildCount());
        EditText remind = chosen.getChildAt(1).findViewById(R.id.et_fucha);
        assertEquals("请按时来院复查血压", remind.getText().toString());
        remind.setText("请周五来院复查血压");

        tapAgain(plans, R.id.tv_rightImage);
        waitForToast("计划添加成功！");
        waitUntil(plans::isFinishing);
        List<JsonObject> added = backend.records.where("plans", "healing_id", "c201");
        assertEquals(2, added.size());
        assertEquals("生活方式问卷", added.get(0).get("plan_name").getAsString());
        assertEquals("请周五来院复查血压", added.get(1).get("remind_content").getAsString());
        assertEquals(LocalDate.now().plusDays(30).toString(), added.get(1).get("plan_end_date").getAsString());
    }

    /** The topics a visit is enrolled in, as the server keeps them. */
    private List<String> topicsOf(String healingId) {
        List<String> topics = new java.util.ArrayList<>();
        backend.records.where("topicRels", "healing_id", healingId).forEach(rel -> topics.add(rel.get("topic_id").getAsString()));
        return topics;
    }

    /** A hospital report of the visit's course list, opened by its name as the list opens it. */
    private static <T extends android.app.Activity> T report(FindCourseByHealingActivity visit, Class<T> screen, String name) {
        RecyclerView course = visit.findViewById(R.id.recyclerView);
        for (int i = 0; i < course.getAdapter().getItemCount(); i++) {
            TextView link = Ui.row(course, i).findViewById(R.id.tv_form);
            if (link != null && name.equals(link.getText().toString())) {
                link.performClick();
                return Ui.next(visit, screen);
            }
        }
        throw new AssertionError("no report " + name);
    }

    private static String listed(android.app.Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        return Ui.rowText(list, row);
    }

    @Test
    public void hospitalReportsOfACourseOpenEachInItsScreen() {
        // the hospital stay's course (李红's fourth visit): the reports the hospital sent, by day
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 3);
        waitUntil(() -> visit.mAdapter != null && visit.mAdapter.getItemCount() == 14);
        EmrDetailActivity emr = report(visit, EmrDetailActivity.class, "电子病历");
        waitUntil(() -> "原发性高血压2级".equals(text(emr, R.id.tv_result)));
        assertEquals("氨氯地平 5mg 每日一次", text(emr, R.id.tv_treatments));
        assertEquals(View.GONE, emr.findViewById(R.id.tv_change_type).getVisibility());

        assertTrue(listed(report(visit, AdvDetailActivity.class, "医嘱"), 2).contains("心电图检查"));
        assertTrue(listed(report(visit, MedDetailActivity.class, "用药记录"), 1).contains("阿司匹林肠溶片"));
        assertTrue(listed(report(visit, SurgeDetailActivity.class, "手术记录"), 1).contains("冠状动脉支架植入术"));

        PatDetailActivity pat = report(visit, PatDetailActivity.class, "病理报告");
        waitUntil(() -> "慢性浅表性胃炎".equals(text(pat, R.id.tv_pat_diagnose)));
        RisDetailActivity ris = report(visit, RisDetailActivity.class, "胸部CT平扫");
        waitUntil(() -> "胸部CT平扫".equals(text(ris, R.id.tv_title)));
        assertEquals("检查日期:2026-11-18", text(ris, R.id.tv_check_date));
        SumDetailActivity sum = report(visit, SumDetailActivity.class, "体检总结");
        waitUntil(() -> text(sum, R.id.tv_summary_content).endsWith("建议调整用药"));
        LisDetailActivity lis = report(visit, LisDetailActivity.class, "血常规");
        waitUntil(() -> "血常规".equals(text(lis, R.id.tv_report_name)));
        ExaDetailActivity exa = report(visit, ExaDetailActivity.class, "心脏彩超");
        waitUntil(() -> "左室舒张功能减低".equals(text(exa, R.id.tv_report_result)));

        // a discharge summary sent as a PDF: fetched once into the phone's pdf folder, then shown from there
        Intent pdf = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("title", "出院小结")
                .putExtra("attachmentId", "c801").putExtra("attachmentUrl", "http://uploads.example/uploadfile/c801_summary.pdf");
        File cached = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("pdf"), "c801.pdf");
        cached.delete();
        PDFActivity summary = Robolectric.buildActivity(PDFActivity.class, pdf).setup().get();
        waitUntil(() -> summary.findViewById(R.id.pdf_view).getVisibility() == View.VISIBLE && cached.length() > 0);
        backend.records.table("files").clear();
        PDFActivity again = Robolectric.buildActivity(PDFActivity.class, pdf).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.pdf_view).getVisibility());

        // a report the hospital no longer has
        backend.records.table("hisReports").removeIf(r -> "c618".equals(r.get("dcId").getAsString()));
        report(visit, LisDetailActivity.class, "血常规");
        waitForToast("暂无该报告");
    }

    @Test
    public void aCourseEntryIsWrittenWithACommonTitleAndFormsAndAnEarlierOneEdited() throws java.io.IOException {
        // 添加病程 from the "+" of 李红's visit of 10-28
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 1);
        tap(visit, R.id.iv_show_course_dialog);
        HealingModifyActivity course = Ui.next(visit, HealingModifyActivity.class);
        waitUntil(() -> course.findViewById(R.id.rl_form).getVisibility() == View.VISIBLE);
        ViewGroup forms = course.findViewById(R.id.flowLayout);
        assertEquals(3, forms.getChildCount());
        // the questionnaire on medication taken off
        forms.getChildAt(2).performClick();

        tap(course, R.id.tv_usual_title);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("日常病程记录", text(course, R.id.et_process_type));
        type(course, R.id.et_process_mark, "血压 138/86mmHg，继续原方案");
        type(course, R.id.et_zhu_su, "复诊");
        type(course, R.id.et_symptoms, "无不适");
        // an ECG photo from the phone's pictures
        byte[] ecg = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 0, (byte) 0xff, 42};
        File photo = File.createTempFile("ecg", ".png");
        Files.write(photo.toPath(), ecg);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(course, R.id.ll_take_pic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(course).getNextStartedActivityForResult().intent;
        shadowOf(course).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(List.of(photo.getPath()))));
        waitUntil(() -> backend.records.table("docAttachments").size() == 2);
        type(course, R.id.tv_course_date, "");
        tap(course, R.id.tv_rightImage);
        waitForToast("请输入日期");
        type(course, R.id.tv_course_date, "2026-12-01");
        tap(course, R.id.tv_rightImage);
        waitForToast("信息提交成功！");
        waitUntil(course::isFinishing);
        List<JsonObject> courses = backend.records.where("courses", "healing_id", "c201");
        assertEquals(2, courses.size());
        JsonObject added = courses.get(1);
        assertEquals("日常病程记录 2026-12-01 复诊", added.get("name").getAsString() + " "
                + added.get("happening_date").getAsString() + " " + added.get("zhu_su").getAsString());
        assertEquals("[\"c501\",\"c502\"]", added.get("form_ids").toString());
        // the photo belongs to the course and is served back where its answer said
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), HealingModifyActivity.class)
                .putExtra("healingId", "c201").putExtra("courseId", added.get("id").getAsString());
        HealingModifyActivity withPhoto = Robolectric.buildActivity(HealingModifyActivity.class, reopen).setup().get();
        waitUntil(() -> withPhoto.findViewById(R.id.photoRecyclerView) instanceof RecyclerView
                && ((RecyclerView) withPhoto.findViewById(R.id.photoRecyclerView)).getAdapter() != null
                && ((RecyclerView) withPhoto.findViewById(R.id.photoRecyclerView)).getAdapter().getItemCount() == 1);
        String url = backend.records.find("files", "businessId", added.get("uuid").getAsString()).get("fileUrl").getAsString();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(ecg, in.readAllBytes()));
        }

        // the first course opened again: its text and its one form come back, and the edit is kept
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), HealingModifyActivity.class)
                .putExtra("healingId", "c201").putExtra("courseId", "c701").putExtra("title", "编辑病程");
        HealingModifyActivity again = Robolectric.buildActivity(HealingModifyActivity.class, edit).setup().get();
        waitUntil(() -> "头晕一周".equals(text(again, R.id.et_zhu_su)));
        assertEquals("首次病程记录", text(again, R.id.et_process_type));
        type(again, R.id.et_signs, "血压 150/95mmHg");
        tap(again, R.id.tv_rightImage);
        waitUntil(again::isFinishing);
        JsonObject edited = backend.records.find("courses", "id", "c701");
        assertEquals("血压 150/95mmHg", edited.get("signs").getAsString());
        assertEquals("[\"c502\"]", edited.get("form_ids").toString());
        assertEquals(2, backend.records.where("courses", "healing_id", "c201").size());
    }

    @Test
    public void theCommonTitleListLeftOpenIsClosedWhenTheScreenTurnsAndCanBeOpenedAgain() {
        FindCourseByHealingActivity visit = Ui.visitOf("李红", 1);
        tap(visit, R.id.iv_show_course_dialog);
        waitUntil(() -> shadowOf(visit).peekNextStartedActivity() != null);
        ActivityController<HealingModifyActivity> screen =
                Robolectric.buildActivity(HealingModifyActivity.class, shadowOf(visit).getNextStartedActivity()).setup();
        tap(screen.get(), R.id.tv_usual_title);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        screen.recreate();
        HealingModifyActivity turned = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(turned, R.id.tv_usual_title);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity() == turned);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("日常病程记录", text(turned, R.id.et_process_type));
    }

    @Test
    public void planDatesKeepTheirOrderAndASpanOfUnderNinetyDaysPasses() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPlansActivity.class).putExtra("healingId", "c202");
        AddPlansActivity plans = Robolectric.buildActivity(AddPlansActivity.class, open).setup().get();
        // the end follows a start moved past it, and the start follows an end moved before it
        type(plans, R.id.tv_pre_date, "2027-01-10");
        assertEquals("2027-01-10", text(plans, R.id.tv_last_date));
        type(plans, R.id.tv_last_date, "2027-01-03");
        assertEquals("2027-01-03", text(plans, R.id.tv_pre_date));
        // 89 days is within three months: the next thing missing is the form
        type(plans, R.id.tv_last_date, "2027-04-02");
        tap(plans, R.id.tv_rightImage);
        waitForToast("请选择表单");
    }
}
