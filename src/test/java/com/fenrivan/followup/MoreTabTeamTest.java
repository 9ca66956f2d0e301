package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitUntil;
import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.view.PageFragment1;
import com.fenrivan.followup.view.PageFragment2;
import com.fenrivan.followup.view.ReviewRemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Backend;

/** The "more" tab: name, avatar and dots, acting team, share, recheck reminders. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTeamTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMoreTabShowsTheDoctorFromTheServerAndTheUnreadDots() {
        backend.records.find("doctors", "doctor_id", "1001").addProperty("name", "王建国");
        // a photo uploaded for the doctor's avatar
        backend.records.find("doctors", "doctor_id", "1001").addProperty("fileUuid", "g-head");
        backend.records.table("files").add(new com.google.gson.Gson().fromJson(
                "{\"id\":\"g801\",\"businessId\":\"g-head\",\"fileUrl\":\"http://uploads.example/uploadfile/g-head.png\"}",
                com.google.gson.JsonObject.class));
        MainActivity main = Ui.main(R.id.rb_more);
        waitUntil(() -> "王建国".equals(text(main, R.id.tv_personName)));
        waitUntil(() -> "http://uploads.example/uploadfile/g-head.png".equals(main.findViewById(R.id.iv_head_person).getTag(R.id.image_url)));
        waitUntil(() -> main.findViewById(R.id.iv_red_bd_point_abnormal).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_bd_point).getVisibility());
    }

    private static View tab(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** Picks a team in the "more" tab's team popup: 0 本人, 1 心内随访组, 2 糖尿病随访组. */
    private static void pickTeam(View more, int position) {
        more.findViewById(R.id.tl_team).performClick();
        android.widget.ListView teams = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_special);
        waitUntil(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 3);
        teams.performItemClick(null, position, 0);
    }

    @Test
    public void switchingTheActingTeamChangesTheEntriesTheDotsAndThePatients() {
        MainActivity main = Ui.main(R.id.rb_more);
        View more = tab(main, PageFragment1.class);
        View dossiers = tab(main, PageFragment2.class);
        waitUntil(() -> "心内随访组".equals(((TextView) more.findViewById(R.id.tv_team_name)).getText().toString()));
        assertEquals(View.GONE, more.findViewById(R.id.ll_review_remind).getVisibility());
        assertEquals(View.INVISIBLE, dossiers.findViewById(R.id.tv_add_medical_record).getVisibility());
        waitUntil(() -> more.findViewById(R.id.iv_red_bd_point).getVisibility() == View.VISIBLE);

        pickTeam(more, 2);
        assertEquals("g201", MyApplication.getInstance().getCurrentTeamId());
        assertEquals("糖尿病随访组", ((TextView) more.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_review_remind).getVisibility());
        assertEquals(View.VISIBLE, dossiers.findViewById(R.id.tv_add_medical_record).getVisibility());
        // nothing of this team is due: the recheck dot goes; the list is this team's
        waitUntil(() -> more.findViewById(R.id.iv_red_bd_point).getVisibility() == View.GONE);
        android.widget.ListView list = dossiers.findViewById(R.id.lv_data);
        waitUntil(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);

        pickTeam(more, 0);
        assertEquals("0", MyApplication.getInstance().getCurrentTeamId());
        waitUntil(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5);
    }

    @Test
    public void theAppIsOfferedToFourPlatformsAndRefusedStorageGetsATip() {
        MainActivity main = Ui.main(R.id.rb_more);
        View more = tab(main, PageFragment1.class);
        more.findViewById(R.id.tv_share).performClick();
        android.app.AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE"), List.of(shadowOf(board).getItems()).stream().map(Object::toString).toList());
        shadowOf(board).clickOnItem(2);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of("android.permission.WRITE_EXTERNAL_STORAGE"), List.of(asked.requestedPermissions));
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // (allowed, the share would run; the UMeng stand-in sends nothing, so there is nothing to see)
        assertEquals(true, ShadowToast.showedToast("请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能"));
    }

    @Test
    public void recheckRemindersAreListedForADateRangeAndTheChosenPatientsNotified() throws Exception {
        MainActivity main = Ui.main(R.id.rb_more);
        View more = tab(main, PageFragment1.class);
        waitUntil(() -> "心内随访组".equals(((TextView) more.findViewById(R.id.tv_team_name)).getText().toString()));
        pickTeam(more, 0);
        more.findViewById(R.id.ll_review_remind).performClick();
        ReviewRemindActivity remind = next(main, ReviewRemindActivity.class);

        type(remind, R.id.tv_pre_date, "2026-12-31");
        type(remind, R.id.tv_last_date, "2026-12-01");
        tap(remind, R.id.tv_search);
        assertEquals("请选择正确的时间段", ShadowToast.getTextOfLatestToast());
        type(remind, R.id.tv_pre_date, "2026-12-01");
        type(remind, R.id.tv_last_date, "2026-12-31");
        tap(remind, R.id.tv_search);
        waitUntil(() -> "应复查患者数2".equals(((TextView) remind.findViewById(R.id.tv_review_patient_num)).getText().toString()));

        tap(remind, R.id.cb_focus);
        tap(remind, R.id.tv_search);
        waitUntil(() -> "应复查患者数1".equals(((TextView) remind.findViewById(R.id.tv_review_patient_num)).getText().toString()));
        assertEquals("张强", ((TextView) remind.findViewById(R.id.tv_patient_name)).getText().toString());
        tap(remind, R.id.cb_check);
        tap(remind, R.id.tv_send);
        assertEquals(MassMessageActivity.class.getName(), shadowOf(remind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of(List.of("u9002"), List.of("13900009003")), MyApplication.getInstance().getCheckedPatientData());
    }
}
