package com.fenrivan.followup;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.tapAgain;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.photo.capture.MyCameraActivity;
import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.dialog.ChooseTitleDialog;
import com.fenrivan.followup.view.dossier.AddDossierActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Backend;

/** A new dossier typed in, or made from photos, as the dossier tab's "添加病历" panel opens it. */
@RunWith(RobolectricTestRunner.class)
public class DossierAddTest {
    private Backend backend;

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static AddDossierActivity open(String textOrPhoto) {
        AddDossierActivity add = Ui.newDossier("1".equals(textOrPhoto) ? R.id.ll_capture : R.id.ll_text);
        // the doctor's extra fields (work, marital status) come from the server
        waitUntil(() -> add.findViewById(R.id.ll_career).getVisibility() == View.VISIBLE);
        return add;
    }

    /** Name, phone, visit day and group, as a doctor fills them in. */
    private static void fillIn(AddDossierActivity add, String name, String phone) {
        type(add, R.id.et_name, name);
        type(add, R.id.et_telephone, phone);
        tap(add, R.id.tv_visit_date);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(2026, 11, 8);
        day.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(add, R.id.tv_default_title);
        Dialog groups = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChooseTitleDialog).findFirst().get();
        ListView list = groups.findViewById(R.id.lv_topic_data);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(2);
    }

    private static JsonObject dossierNamed(Backend backend, String name) {
        return backend.records.find("dossiers", "name", name);
    }

    @Test
    public void aTypedDossierIsSavedWithItsFirstVisitInTheChosenGroup() throws Exception {
        AddDossierActivity add = open("0");
        fillIn(add, "周梅", "1390000");
        assertEquals("糖尿病随访", ((TextView) add.findViewById(R.id.tv_default_title)).getText().toString());
        // the diagnosis by voice: the speech engine can't listen here and says so; the text is
        // corrected in the voice dialog and handed back
        tap(add, R.id.iv_diagnose);
        android.app.DialogFragment voice = (android.app.DialogFragment) add.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.fenrivan.followup.view.speech.SpeechRecognizerFragment).findFirst().get();
        waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("语音识别服务不可用"));
        ((TextView) voice.getDialog().findViewById(R.id.tv_voice_text)).setText("2型糖尿病");
        voice.getDialog().findViewById(R.id.tv_course_ok).performClick();
        assertEquals("2型糖尿病", ((TextView) add.findViewById(R.id.et_diagnose)).getText().toString());
        type(add, R.id.et_career, "会计");
        tap(add, R.id.tv_rightImage);
        assertEquals("手机号格式不正确!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_telephone, "13900007777");
        tapAgain(add, R.id.tv_rightImage);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());

        JsonObject saved = dossierNamed(backend, "周梅");
        assertEquals("会计", saved.get("work").getAsString());
        JsonObject visit = backend.records.find("healings", "dossier_id", saved.get("id").getAsString());
        assertEquals("2026-12-08", visit.get("healing_date").getAsString());
        assertEquals("2型糖尿病", visit.get("diagnose").getAsString());
        List<JsonObject> topics = backend.records.where("topicRels", "healing_id", visit.get("id").getAsString());
        assertEquals("c402", topics.get(0).get("topic_id").getAsString());
        assertEquals(1, topics.size());
    }

    @Test
    public void aPatientTheTeamHasIsOfferedToOpenInsteadOfASecondDossier() throws Exception {
        AddDossierActivity add = open("0");
        fillIn(add, "李红", "13900009001");
        tap(add, R.id.tv_rightImage);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_search) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_search).performClick();
        FindCourseByHealingActivity visit = next(add, FindCourseByHealingActivity.class);
        assertEquals("e101", visit.healingId);
        assertEquals(1, backend.records.where("dossiers", "name", "李红").size());
    }

    @Test
    public void photosTakenForADossierAreUploadedOneDeletedAndTheRestKeptOnItsVisit() throws Exception {
        AddDossierActivity add = open("1");
        // the photo mode opens the camera by itself; the camera hands back two pictures
        // (the tab's own start of this screen is kept among the starts for a result too)
        waitUntil(() -> MyCameraActivity.class.getName().equals(
                shadowOf(add).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        List<String> files = new ArrayList<>();
        for (String name : new String[]{"page1.jpg", "page2.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), ("JPEG " + name).getBytes());
            files.add(file.getPath());
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", new ArrayList<>(files)));
        LinearLayout previews = add.findViewById(R.id.ll_dossier_img);
        waitUntil(() -> previews.getChildCount() == 2);
        assertEquals(2, backend.records.table("files").size() - 3);

        // the first picture is taken away again, on the server too
        previews.getChildAt(0).findViewById(R.id.iv_del).performClick();
        waitUntil(() -> previews.getChildCount() == 1);
        assertEquals(1, backend.records.table("files").size() - 3);

        fillIn(add, "孙丽", "13900008888");
        tap(add, R.id.tv_rightImage);
        waitForToast("保存成功");
        JsonObject visit = backend.records.find("healings", "dossier_id", dossierNamed(backend, "孙丽").get("id").getAsString());
        JsonObject course = backend.records.find("courses", "healing_id", visit.get("id").getAsString());
        JsonObject photo = backend.records.find("files", "businessId", course.get("uuid").getAsString());
        assertEquals("I", photo.get("contentType").getAsString());
        // the upload is served back at the address it was given
        try (InputStream in = new URL(photo.get("fileUrl").getAsString()).openStream()) {
            // the second picture is the one kept, whichever upload answered first
            assertEquals("JPEG page2.jpg", new String(in.readAllBytes()));
        }
    }
}
