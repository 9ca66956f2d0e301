package com.fenrivan.followup;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fenrivan.followup.Ui.answerDialog;
import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.row;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.HealingListActivity;
import com.fenrivan.followup.view.HealingModifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.Backend;

/** A patient's visits, a visit's course, its message and its plans. */
@RunWith(RobolectricTestRunner.class)
public class VisitCourseTest {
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

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The visits screen as the dossier tab opens it from 李红's row. */
    private static HealingListActivity visitsOfLiHong() {
        HealingListActivity visits = Ui.visitsOf("李红");
        waitUntil(() -> visits.mAdapter.getCount() == 5 && "李红".equals(text(visits.getWindow().getDecorView(), R.id.tv_patient_name)));
        return visits;
    }

    private static FindCourseByHealingActivity openFirstVisit() {
        HealingListActivity visits = visitsOfLiHong();
        shadowOf((ListView) visits.findViewById(R.id.lv_data)).performItemClick(0);
        FindCourseByHealingActivity visit = next(visits, FindCourseByHealingActivity.class);
        waitUntil(() -> visit.dossier != null && visit.mAdapter.getItemCount() == 4);
        return visit;
    }

    @Test
    public void aPatientsVisitsAreListedAndOneIsDeletedAfterTheQuestion() {
        HealingListActivity visits = visitsOfLiHong();
        ListView rows = visits.findViewById(R.id.lv_data);
        View first = visits.mAdapter.getView(0, null, rows);
        assertEquals("门诊", text(first, R.id.tv_healing_name));
        assertEquals("高血压", text(first, R.id.tv_diagnose));
        assertEquals("高血压随访", text(first, R.id.tv_group));
        assertEquals("入组", text(visits.mAdapter.getView(4, null, rows), R.id.tv_group));

        // a long press asks first; "取消" keeps the visit
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 4, 0);
        answerDialog(BUTTON_NEGATIVE);
        assertEquals(5, visits.mAdapter.getCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 4, 0);
        answerDialog(BUTTON_POSITIVE);
        waitForToast("删除成功!");
        assertEquals(4, visits.mAdapter.getCount());
        assertNull(backend.records.find("healings", "id", "e102"));
        assertNull(backend.records.find("courses", "id", "e203"));

        // the list comes back from the server the same
        HealingListActivity again = Robolectric.buildActivity(HealingListActivity.class, visits.getIntent()).setup().get();
        waitUntil(() -> again.mAdapter.getCount() == 4);
    }

    @Test
    public void aVisitsCourseShowsItsDaysEntriesAndPhotos() {
        FindCourseByHealingActivity visit = openFirstVisit();
        assertEquals("李红", text(visit.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals("诊断  高血压", text(visit.getWindow().getDecorView(), R.id.tv_course_diagnose));
        RecyclerView course = visit.findViewById(R.id.recyclerView);
        assertEquals("2026-11-20", text(row(course, 0), R.id.parent_textview));
        assertEquals("2026-11-02", text(row(course, 2), R.id.parent_textview));
        View first = row(course, 3);
        LinearLayout files = first.findViewById(R.id.ll_photo);
        assertEquals(2, files.getChildCount());

        // the photo opens the visit's picture pager at that photo
        files.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        Intent pager = shadowOf(visit).getNextStartedActivity();
        assertEquals("com.fenrivan.followup.view.CourseImagePagerActivity", pager.getComponent().getClassName());
        assertEquals("心电图.png", pager.getStringExtra("com.nostra13.example.universalimageloader.NAME"));

        // the form filled in for the entry opens in the web view
        TextView form = ((LinearLayout) first.findViewById(R.id.ll_form)).getChildAt(0).findViewById(R.id.tv_form);
        assertEquals("用药随访表", form.getText().toString());
        form.performClick();
        Intent page = shadowOf(visit).getNextStartedActivity();
        assertEquals("com.fenrivan.followup.view.PlanInfoWebViewActivity", page.getComponent().getClassName());
        assertEquals("e402", page.getStringExtra("planId"));
        assertEquals("1", page.getStringExtra("type_flag"));
    }

    @Test
    public void aCourseEntryIsDeletedAfterTheQuestion() {
        FindCourseByHealingActivity visit = openFirstVisit();
        RecyclerView course = visit.findViewById(R.id.recyclerView);
        row(course, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否删除此病程?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(BUTTON_POSITIVE);
        waitForToast("删除成功");
        waitUntil(() -> visit.mAdapter.getItemCount() == 2);
        assertNull(backend.records.find("courses", "id", "e202"));
    }

    @Test
    public void aMessageGoesToThePatientsPhoneOnceItHasText() {
        FindCourseByHealingActivity visit = openFirstVisit();
        tap(visit, R.id.ll_mes);
        answerDialog(BUTTON_POSITIVE);
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());

        tap(visit, R.id.ll_mes);
        visit.et_alg_msg.setText("明天上午来复查");
        answerDialog(BUTTON_POSITIVE);
        waitForToast("发送成功");
        com.google.gson.JsonObject sent = backend.records.table("massMessages").get(3);
        assertEquals("明天上午来复查", sent.get("msgContent").getAsString());
        assertEquals("13900009001", sent.getAsJsonArray("list").get(0).getAsJsonObject().get("telephone").getAsString());
        assertEquals("team1", sent.get("teamId").getAsString());
    }

    @Test
    public void theVisitsPlanShowsTheFormsStillToFillIn() {
        FindCourseByHealingActivity visit = openFirstVisit();
        tap(visit, R.id.iv_plans);
        RecyclerView plans = visit.findViewById(R.id.rv_plans);
        waitUntil(() -> plans.getAdapter().getItemCount() == 8);
        assertEquals("2026-12-01", text(row(plans, 0), R.id.parent_textview));
        assertEquals("术后一月随访", text(row(plans, 1), R.id.tv_patient_content));
        assertEquals("未完成", text(row(plans, 1), R.id.tv_patient_complete));
        assertEquals("术后三月随访", text(row(plans, 3), R.id.tv_patient_content));
        // the visit has a blood-pressure plan: its button shows
        assertEquals(View.VISIBLE, visit.findViewById(R.id.iv_add_bp).getVisibility());
    }

    @Test
    public void aCourseEntrysPhotoIsDeletedFromItsDetailScreen() {
        FindCourseByHealingActivity visit = openFirstVisit();
        row(visit.findViewById(R.id.recyclerView), 3).performClick();
        HealingModifyActivity detail = next(visit, HealingModifyActivity.class);
        waitUntil(() -> detail.findViewById(R.id.photoRecyclerView) != null
                && ((RecyclerView) detail.findViewById(R.id.photoRecyclerView)).getAdapter() != null
                && ((RecyclerView) detail.findViewById(R.id.photoRecyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView photos = detail.findViewById(R.id.photoRecyclerView);
        View photo = row(photos, 0);
        assertEquals("王医生", text(photo, R.id.tv_name));
        photo.findViewById(R.id.iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerDialog(BUTTON_POSITIVE);
        waitUntil(() -> photos.getAdapter().getItemCount() == 0);
        assertNull(backend.records.find("files", "id", "e301"));
        waitUntil(() -> backend.records.find("docAttachments", "id", "e601") == null);
        assertEquals(1, backend.records.where("files", "businessId", "e201").size());
    }
}
