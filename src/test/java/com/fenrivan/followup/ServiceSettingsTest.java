package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrivan.followup.view.NewOutCallTimerActivity;
import com.fenrivan.followup.view.PhotoTextSettingActivity;
import com.fenrivan.followup.view.SetingActivity;
import com.fenrivan.followup.view.TelCounselingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Records;

/** The clinic services the settings screen opens: photo-text, phone consult, outpatient schedule. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {
    private Backend backend;
    private SetingActivity settings;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
        com.fenrivan.followup.view.MainActivity main = Ui.main();
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_setting);
        settings = Ui.next(main, SetingActivity.class);
    }

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog on screen that holds the view (progress dialogs come and go meanwhile). */
    private static Dialog dialogWith(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog on screen");
    }

    private JsonObject row(String table, String field, String value) {
        return backend.records.find(table, field, value);
    }

    @Test
    public void photoTextServiceIsOpenedRepricedAndSwitchedOff() {
        tap(settings, R.id.ll_photo_text);
        PhotoTextSettingActivity screen = next(settings, PhotoTextSettingActivity.class);
        waitUntil(() -> screen.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_consult_price).getVisibility());

        tap(screen, R.id.btn_toggle);
        Dialog price = dialogWith(R.id.et_price);
        press(price, R.id.tv_ok);
        waitForToast("请输入金额");
        fill(price, R.id.et_price, "5");
        press(price, R.id.tv_ok);
        waitForToast("咨询费用不得小于10元");
        fill(price, R.id.et_price, ".");
        press(price, R.id.tv_ok);
        waitForToast("请输入金额");
        fill(price, R.id.et_price, "30");
        press(price, R.id.tv_ok);
        waitForToast("开通成功");
        waitUntil(() -> !price.isShowing() && "30元".equals(text(screen, R.id.tv_price)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip).getVisibility());

        tap(screen, R.id.rl_consult_price);
        Dialog change = dialogWith(R.id.et_price);
        assertEquals("30", ((TextView) change.findViewById(R.id.et_price)).getText().toString());
        fill(change, R.id.et_price, "45");
        press(change, R.id.tv_ok);
        waitForToast("修改成功");
        waitUntil(() -> "45元".equals(text(screen, R.id.tv_price)));

        tap(screen, R.id.btn_toggle);
        waitUntil(() -> screen.findViewById(R.id.tv_tip).getVisibility() == View.GONE);
        JsonObject service = row("photoTextServices", "doctorId", "1001");
        assertEquals("45", Records.text(service, "serviceCost"));
        assertEquals("0", Records.text(service, "activeFlag"));
    }

    @Test
    public void phoneConsultItemsAreSwitchedOnAddedEditedAndDeleted() {
        tap(settings, R.id.ll_Mobile_Setting);
        TelCounselingActivity screen = next(settings, TelCounselingActivity.class);
        LinearLayout items = screen.findViewById(R.id.ll_telcounseling_content);
        ToggleButton on = screen.findViewById(R.id.TogBtn);
        // the screen's first load is back before anything is touched, as it is for a person
        java.util.concurrent.ThreadPoolExecutor loads = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // the service is off: nothing can be added until it is switched on
        tap(screen, R.id.tv_add_click);
        waitForToast("请先开启电话咨询");
        on.performClick();
        waitUntil(() -> items.getChildCount() == 1 && items.getVisibility() == View.VISIBLE);
        assertEquals("15分钟", text(items.getChildAt(0), R.id.tv_phone_time));

        tap(screen, R.id.tv_add_click);
        Dialog form = dialogWith(R.id.holding_time);
        fill(form, R.id.holding_time, "20");
        fill(form, R.id.charge, "25");
        press(form, R.id.ok);
        waitForToast("费用最低30元");
        fill(form, R.id.charge, "60");
        fill(form, R.id.service_content, "慢病用药电话咨询");
        press(form, R.id.only_iphone_suifang);
        press(form, R.id.ok);
        waitForToast("新增成功");
        waitUntil(() -> items.getChildCount() == 2);
        assertEquals("60元", text(items.getChildAt(1), R.id.tv_phone_fee));
        assertEquals("慢病用药电话咨询", text(items.getChildAt(1), R.id.tv_service_desc));

        items.getChildAt(0).findViewById(R.id.ll_phone_modify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = dialogWith(R.id.charge);
        assertEquals("50", ((TextView) edit.findViewById(R.id.charge)).getText().toString());
        fill(edit, R.id.charge, "80");
        press(edit, R.id.ok);
        waitForToast("修改成功");
        waitUntil(() -> "80元".equals(text(items.getChildAt(0), R.id.tv_phone_fee)));

        items.getChildAt(1).findViewById(R.id.ll_delete_phone).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitUntil(() -> items.getChildCount() == 1);
        assertEquals(1, backend.records.table("phoneServices").size());
        assertEquals("1", Records.text(row("phoneServices", "id", "b101"), "active_flag"));

        // with the last item gone the service stays on, so a first item can be added again
        items.getChildAt(0).findViewById(R.id.ll_delete_phone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> items.getChildCount() == 0);
        assertTrue(on.isChecked());
        tap(screen, R.id.tv_add_click);
        Dialog first = dialogWith(R.id.holding_time);
        fill(first, R.id.holding_time, "10");
        fill(first, R.id.charge, "30");
        press(first, R.id.ok);
        waitUntil(() -> items.getChildCount() == 1);
    }

    private static void pickType(int position) {
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_sex);
        types.getAdapter().getView(position, null, types).performClick();
    }

    @Test
    public void outpatientHoursAreOpenedFilledEditedClearedAndANoticeIsPosted() {
        tap(settings, R.id.ll_outCall_Timer);
        NewOutCallTimerActivity screen = next(settings, NewOutCallTimerActivity.class);
        waitUntil(() -> screen.findViewById(R.id.sc_view).getVisibility() == View.INVISIBLE);
        tap(screen, R.id.btn_toggle);
        waitUntil(() -> "1".equals(Records.text(row("appStatus", "doctorId", "1001"), "app_status")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sc_view).getVisibility());

        // Monday morning: the quota is forgotten first
        tap(screen, R.id.ll112);
        Dialog form = dialogWith(R.id.et_healing_place);
        fill(form, R.id.et_healing_place, "门诊楼3层");
        press(form, R.id.ok);
        waitForToast("请填写允许预约人数后再点击确定");
        press(form, R.id.ll_healingstr);
        pickType(1);
        fill(form, R.id.et_person, "20");
        press(form, R.id.ok);
        waitForToast("提交成功");
        waitUntil(() -> "20人".equals(text(screen, R.id.tv114)));
        assertEquals("专家门诊", text(screen, R.id.tv111));

        // Wednesday evening, a night clinic
        tap(screen, R.id.ll332);
        form = dialogWith(R.id.et_healing_place);
        press(form, R.id.ll_healingstr);
        pickType(5);
        fill(form, R.id.et_healing_place, "急诊楼1层");
        fill(form, R.id.et_person, "8");
        press(form, R.id.ok);
        waitUntil(() -> "夜间门诊".equals(text(screen, R.id.tv331)));

        tap(screen, R.id.ll112);
        form = dialogWith(R.id.et_healing_place);
        assertEquals("20", ((TextView) form.findViewById(R.id.et_person)).getText().toString());
        fill(form, R.id.et_person, "25");
        press(form, R.id.ok);
        waitForToast("修改成功");
        waitUntil(() -> "25人".equals(text(screen, R.id.tv114)));

        tap(screen, R.id.ll332);
        press(dialogWith(R.id.delete_calltimer_item), R.id.delete_calltimer_item);
        waitUntil(() -> text(screen, R.id.tv331).isEmpty());
        assertEquals(1, backend.records.table("schedules").size());

        tap(screen, R.id.ll_add_stop_time);
        Ui.type(screen, R.id.et_stop_notice, "12月20日至25日外出学习，停诊一周");
        tap(screen, R.id.tv_modify);
        waitUntil(() -> "12月20日至25日外出学习，停诊一周".equals(Records.text(row("stopNotices", "doctorId", "1001"), "notice")));
        assertEquals("编辑公告", text(screen, R.id.tv_modify));

        // opened again, the screen shows what was kept
        NewOutCallTimerActivity again = Robolectric.buildActivity(NewOutCallTimerActivity.class).setup().get();
        waitUntil(() -> "25人".equals(text(again, R.id.tv114)) && text(again, R.id.et_stop_notice).startsWith("12月20日"));
        assertTrue(((ToggleButton) again.findViewById(R.id.btn_toggle)).isChecked());
        assertFalse(text(again, R.id.tv111).isEmpty());
    }
}
