package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.view.FindCourseByHealingActivity;
import com.fenrivan.followup.view.HealingGroup;
import com.fenrivan.followup.view.LoginActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.PatientInfoActivity;
import com.fenrivan.followup.view.TodoActivity;
import com.fenrivan.followup.view.TodoInfoWebViewActivity;
import com.fenrivan.followup.view.user.EditPersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;

/** Patient information, course catalogue, to-do list, the signed-in guard. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
    }

    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuardedScreenSendsAnUnknownDoctorToLoginAndRestoresASavedOne() {
        LoginDoctorFilterActivity guarded = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        assertTrue(guarded.isFinishing());
        Intent login = shadowOf(guarded).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(EditPersonalInfoActivity.class.getName(), login.getStringExtra("target"));

        Ui.signIn();
        com.fenrivan.base.MyApplication.getInstance().setDoctorICareAndHosUser(null);
        guarded = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        assertEquals("1001", guarded.getUser_2().doctor_id);
        assertEquals("team1", com.fenrivan.base.MyApplication.getInstance().getCurrentTeamId());
    }

    @Test
    public void patientInfoIsEditedItsExtraFieldsChosenAndTheKeyMarkToggled() {
        Ui.signIn();
        // opened from a visit's screen, reached from the dossier tab
        FindCourseByHealingActivity course = Ui.visitOf("李红", 0);
        tap(course, R.id.ll_base_info);
        Intent open = shadowOf(course).peekNextStartedActivity();
        PatientInfoActivity info = next(course, PatientInfoActivity.class);
        waitUntil(() -> "李红".equals(text(info, R.id.et_name)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_work).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_nation).getVisibility());

        // key patient on: the server keeps the mark
        tap(info, R.id.mTogBtn);
        waitForToast("已设为重点关注");
        assertEquals("1", backend.records.find("dossiers", "id", "d9001").get("emphase").getAsString());

        // the extra fields: nation added, work taken away
        tap(info, R.id.tv_more_info);
        ListView fields = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        fields.setItemChecked(3, false);
        fields.setItemChecked(10, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitForToast("扩展信息保存成功");
        assertEquals(View.GONE, info.findViewById(R.id.ll_work).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_nation).getVisibility());

        type(info, R.id.et_phone, "1390000");
        tap(info, R.id.tv_rightImage);
        assertEquals("请输入正确的手机号！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_phone, "13911112222");
        type(info, R.id.cb_nation, "回族");
        tap(info, R.id.tv_rightImage);
        waitForToast("保存成功");
        assertTrue(info.isFinishing());

        PatientInfoActivity again = Robolectric.buildActivity(PatientInfoActivity.class, open).setup().get();
        waitUntil(() -> "回族".equals(text(again, R.id.cb_nation)));
        assertEquals("13911112222", text(again, R.id.et_phone));
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.mTogBtn)).isChecked());
    }

    @Test
    public void theCourseCatalogueGetsCategoriesAddedOpenedAndDeleted() {
        Ui.signIn();
        HealingGroup catalogue = Robolectric.buildActivity(HealingGroup.class).setup().get();
        ListView list = catalogue.getListView();
        waitUntil(() -> list.getAdapter().getCount() == 1);

        tap(catalogue, R.id.view_add);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ListView common = add.findViewById(R.id.ll_data);
        waitUntil(() -> common.getAdapter() != null && common.getAdapter().getCount() == 2);
        ((TextView) add.findViewById(R.id.tv_typeName)).setText("门诊病历");
        add.findViewById(R.id.tv_submit).performClick();
        waitForToast("目录“门诊病历”已存在");
        ((TextView) add.findViewById(R.id.tv_typeName)).setText("随访小结");
        common.getAdapter().getView(0, null, common).findViewById(R.id.iv_check).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        waitForToast("添加成功");
        waitUntil(() -> list.getAdapter().getCount() == 3);

        // a first-level category opens its own catalogue
        shadowOf(list).performItemClick(0);
        HealingGroup sub = next(catalogue, HealingGroup.class);
        assertEquals("门诊病历", text(sub, R.id.tv_centerTitle));

        // delete after the question
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, backend.records.where("courseTypes", "doctor_id", "1001").size());
    }

    @Test
    public void theToDoListShowsPatientsWithOpenPlansAndOpensTheirForms() {
        MainActivity main = Ui.main(R.id.rb_more);
        tap(main, R.id.ll_todo);
        TodoActivity todo = next(main, TodoActivity.class);
        ListView list = todo.findViewById(R.id.lv_todo);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李红", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());

        shadowOf(list).performItemClick(1);
        TodoInfoWebViewActivity form = next(todo, TodoInfoWebViewActivity.class);
        assertEquals("张强", text(form, R.id.tv_centerTitle));
        assertTrue(shadowOf((android.webkit.WebView) form.findViewById(R.id.web_show)).getLastLoadedUrl().contains("planId=p3"));
        tap(form, R.id.tv_rightImage);
        assertEquals("已是最后一位", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
