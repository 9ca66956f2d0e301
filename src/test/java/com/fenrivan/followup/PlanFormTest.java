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

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.PlanInfoWebViewActivity;
import com.fenrivan.followup.view.medical.EditAllPlansActivity;
import com.fenrivan.followup.view.medical.LookAllPlansActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Backend;

/** All plans of a visit, moved and deleted; a plan's form in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PlanFormTest {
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

    /** 李红's latest visit, opened from the dossier tab through her visit list. */
    private static FindCourseByHealingActivity visit() {
        return Ui.visitOf("李红", 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The plans of the edit list's group, as its rows show them. */
    private static LinearLayout group(EditAllPlansActivity edit, int position) {
        ListView list = edit.findViewById(R.id.lv_all_plan);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.ll_plan_add);
    }

    @Test
    public void allPlansAreListedByDateOneMovedToAnotherDayAndOneDeleted() {
        FindCourseByHealingActivity visit = visit();
        tap(visit, R.id.tv_look_plans);
        waitUntil(() -> shadowOf(visit).peekNextStartedActivity() != null);
        Intent opened = shadowOf(visit).getNextStartedActivity();
        assertEquals(LookAllPlansActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<LookAllPlansActivity> allScreen = Robolectric.buildActivity(LookAllPlansActivity.class, opened).setup();
        LookAllPlansActivity all = allScreen.get();
        ListView dates = all.findViewById(R.id.lv_all_plan);
        waitUntil(() -> dates.getAdapter() != null && dates.getAdapter().getCount() == 6);
        assertEquals("2026-11-05", text(dates.getAdapter().getView(0, null, dates), R.id.tv_plan_period));

        tap(all, R.id.tv_rightImage);
        allScreen.pause();
        EditAllPlansActivity edit = next(all, EditAllPlansActivity.class);
        ListView list = edit.findViewById(R.id.lv_all_plan);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);

        // 术后一月随访 moves from 12-01 to 12-10, where two plans are already
        LinearLayout firstDecember = group(edit, 2);
        assertEquals("术后一月随访", text(firstDecember, R.id.tv_patient_content));
        firstDecember.findViewById(R.id.iv_cal_icon).performClick();
        Dialog cycle = ShadowDialog.getLatestDialog();
        TextView day = cycle.findViewById(R.id.et_choose_time);
        assertEquals("2026-12-01", day.getText().toString());
        day.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 10);
        picker.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cycle.findViewById(R.id.tv_ok).performClick();
        waitForToast("修改成功");
        waitUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals(3, group(edit, 2).getChildCount());
        assertEquals("2026-12-10", backend.records.find("plans", "id", "p1").get("plan_date").getAsString());

        // the filled-in questionnaire is deleted, once "取消" has kept it
        group(edit, 0).findViewById(R.id.im_delete).performClick();
        answerDialog(BUTTON_NEGATIVE);
        group(edit, 0).findViewById(R.id.im_delete).performClick();
        answerDialog(BUTTON_POSITIVE);
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertNull(backend.records.find("plans", "id", "e403"));

        tap(edit, R.id.tv_rightImage);
        assertTrue(edit.isFinishing());
        allScreen.resume();
        waitUntil(() -> dates.getAdapter().getCount() == 4);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlansFormOpensInTheWebViewTakesAPhotoFromTheAlbumAndLeadsToTheVisit() throws Exception {
        FindCourseByHealingActivity visit = visit();
        tap(visit, R.id.iv_plans);
        RecyclerView plans = visit.findViewById(R.id.rv_plans);
        waitUntil(() -> plans.getAdapter().getItemCount() == 8);
        row(plans, 1).performClick();
        PlanInfoWebViewActivity form = next(visit, PlanInfoWebViewActivity.class);
        assertEquals("术后一月随访", text(form.getWindow().getDecorView(), R.id.tv_centerTitle));
        WebView web = form.findViewById(R.id.web_show);
        assertEquals("http://www.portal.example/csm/form/f1.htm?x=1&dto.params.planId=p1&dto.params.client=csm&dto.params.doctorId=1001",
                shadowOf(web).getLastLoadedUrl());

        // the page asks for a file: cancelling answers nothing, the album answers the chosen photo
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
        ValueCallback<Uri[]> callback = chosen::set;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chosen.get());
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", album.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/DCIM/wound.jpg")));
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, picked);
        assertEquals("/sdcard/DCIM/wound.jpg", chosen.get()[0].getPath());

        // the camera writes where the app's file provider points it; coming back without a photo answers nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.fenrivan.followup.hd.android7.fileprovider", output.getAuthority());
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());

        // the page's link to the patient opens the visit
        Object page = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method jump = page.getClass().getMethod("jumpToDossier", String.class);
        jump.setAccessible(true);
        jump.invoke(page, "{\"dossierId\":\"d9001\",\"recentlyHealingId\":\"e101\",\"finishCsmFlag\":\"0\"}");
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(FindCourseByHealingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("e101", opened.getStringExtra("healingId"));
    }
}
