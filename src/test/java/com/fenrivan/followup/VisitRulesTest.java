package com.fenrivan.followup;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fenrivan.followup.Ui.answerDialog;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.tapAgain;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.HealingListActivity;
import com.fenrivan.followup.view.dossier.AddDossierActivity;
import com.fenrivan.followup.view.medical.LookAllPlansActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The rules and refusals the visit, plan and new-dossier screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VisitRulesTest {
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

    private static FindCourseByHealingActivity visit(String dossierId, String healingId, String finishFlag) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FindCourseByHealingActivity.class)
                .putExtra("dossierId", dossierId).putExtra("healingId", healingId).putExtra("finishFlag", finishFlag);
        return Robolectric.buildActivity(FindCourseByHealingActivity.class, open).setup().get();
    }

    @Test
    public void aFinishedVisitIsReadOnlyAndAPatientWithoutPhoneGetsNoMessage() {
        backend.records.find("dossiers", "id", "d9002").addProperty("telephone", "");
        FindCourseByHealingActivity finished = visit("d9002", "e103", "1");
        waitUntil(() -> finished.dossier != null);
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.ll_mes).getVisibility());
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.iv_show_course_dialog).getVisibility());
        tap(finished, R.id.ll_mes);
        assertEquals("手机号码不存在", ShadowToast.getTextOfLatestToast());

        // the open (latest) visit without a blood-pressure plan shows no blood-pressure button
        FindCourseByHealingActivity open = visit("d9002", "g402", "0");
        waitUntil(() -> open.dossier != null);
        tap(open, R.id.iv_plans);
        waitUntil(() -> open.planDataList.size() == 1);
        assertEquals(View.GONE, open.findViewById(R.id.iv_add_bp).getVisibility());
    }

    @Test
    public void aCourseEntryWithAFilledInFormWarnsAndTakesTheFormAlong() {
        FindCourseByHealingActivity open = Ui.visitOf("李红", 0);
        waitUntil(() -> open.mAdapter.getItemCount() == 4);
        Ui.row(open.findViewById(R.id.recyclerView), 3).performLongClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("您要移除的表单已填写，移除后此部分数据将丢失，是否确定删除?",
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(BUTTON_POSITIVE);
        waitForToast("删除成功");
        assertEquals(null, backend.records.find("plans", "id", "e402"));
        assertEquals(0, backend.records.where("files", "businessId", "e201").size());
    }

    @Test
    public void aMessageOfSpacesIsRefusedByTheServer() {
        FindCourseByHealingActivity open = visit("d9001", "e101", "0");
        waitUntil(() -> open.dossier != null);
        tap(open, R.id.ll_mes);
        open.et_alg_msg.setText("   ");
        answerDialog(BUTTON_POSITIVE);
        waitForToast("消息内容不能为空");
        assertEquals(3, backend.records.table("massMessages").size());
    }

    @Test
    public void screensSayWhenTheirPatientVisitOrPlanIsGone() {
        // a visit asked for under another patient
        visit("d9002", "e101", "0");
        waitForToast("就诊记录不存在");

        HealingListActivity visits = Robolectric.buildActivity(HealingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealingListActivity.class).putExtra("dossierId", "d9001")).setup().get();
        waitUntil(() -> visits.mAdapter.getCount() == 5);
        // deleted elsewhere meanwhile: the row stays and the server says why
        backend.records.table("healings").remove(backend.records.find("healings", "id", "e102"));
        ListView rows = visits.findViewById(R.id.lv_data);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 4, 0);
        answerDialog(BUTTON_POSITIVE);
        waitForToast("就诊记录不存在");
        assertEquals(5, visits.mAdapter.getCount());

        Robolectric.buildActivity(LookAllPlansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookAllPlansActivity.class).putExtra("healingId", "e999")).setup();
        waitForToast("就诊记录不存在");
    }

    @Test
    public void aNewDossierNeedsNamePhoneAndGroup() throws Exception {
        AddDossierActivity add = Ui.newDossier(R.id.ll_text);
        tap(add, R.id.tv_rightImage);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "钱进");
        tapAgain(add, R.id.tv_rightImage);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_telephone, "13900006666");
        // the visit day starts as today
        tapAgain(add, R.id.tv_rightImage);
        assertEquals("请选择随访组", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records.where("dossiers", "name", "钱进").isEmpty());
    }
}
