package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.CommonBrowserActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.SetingActivity;
import com.fenrivan.followup.view.user.AboutActivity;
import com.fenrivan.followup.view.UpdatePwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Backend;
import stubserver.Records;

/** The settings screen of the "more" tab: password, log out, new version, about, switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    private SetingActivity settings() {
        main = Ui.main();
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_setting);
        SetingActivity settings = next(main, SetingActivity.class);
        ToggleButton free = settings.findViewById(R.id.mTogBtn);
        waitUntil(() -> free.isChecked() == "1".equals(setting("on_flag")));
        return settings;
    }

    private String setting(String field) {
        return Records.text(backend.records.find("replySettings", "doctorId", "1001"), field);
    }

    private String password() {
        return backend.records.find("doctors", "doctor_id", "1001").get("password").getAsString();
    }

    private UpdatePwdActivity changePassword(SetingActivity settings, String old, String pwd, String again) {
        tap(settings, R.id.ll_upd_pwd);
        UpdatePwdActivity change = next(settings, UpdatePwdActivity.class);
        type(change, R.id.et_pwd, old);
        type(change, R.id.et_pwd_new, pwd);
        type(change, R.id.et_pwd_new_next, again);
        tap(change, R.id.tv_rightImage);
        return change;
    }

    @Test
    public void passwordIsChangedAfterAMismatchAndAWrongOldOne() {
        SetingActivity settings = settings();
        UpdatePwdActivity change = changePassword(settings, "abc123", "new456", "new457");
        waitForToast("您两次输入的密码不一致，请确认。");
        assertFalse(change.isFinishing());

        changePassword(settings, "abc124", "new456", "new456");
        waitForToast("修改密码失败：原密码错误");
        assertEquals("abc123", password());

        change = changePassword(settings, "abc123", "new456", "new456");
        waitForToast("修改密码成功！");
        assertTrue(change.isFinishing());
        assertEquals("new456", password());
    }

    @Test
    public void logOutTellsTheServerForgetsTheDoctorAndClosesTheApp() {
        // the login registered the device for pushes
        waitUntil(() -> backend.records.find("pushDevices", "alias", "s1001") != null);
        SetingActivity settings = settings();
        tap(settings, R.id.tv_exit);
        waitUntil(() -> "0".equals(Records.text(backend.records.find("doctors", "doctor_id", "1001"), "loginStatus")));
        waitUntil(() -> backend.records.table("pushDevices").isEmpty());
        assertNull(MyApplication.getInstance().getCurrDoctorICare());
        assertEquals("", SPUtils.getString(RuntimeEnvironment.getApplication(), "doctor", ""));
        MainActivity closing = next(settings, MainActivity.class);
        assertTrue(closing.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedForDownloadAndTheSameOneIsNot() {
        SetingActivity settings = settings();
        tap(settings, R.id.ll_check_version);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新的版本，建议更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.followup.example/download/followup-1.1.apk", download.getDataString());

        backend.records.find("versions", "appType", "3").addProperty("version", "1.0");
        tap(settings, R.id.ll_check_version);
        waitForToast("已经是最新版本1.0，无需更新");
    }

    @Test
    public void aboutOpensTheDisclaimer() {
        SetingActivity settings = settings();
        tap(settings, R.id.ll_new_about);
        AboutActivity about = next(settings, AboutActivity.class);
        tap(about, R.id.ll_disclaimer);
        CommonBrowserActivity page = next(about, CommonBrowserActivity.class);
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void freeMessagesAndTheDefaultPageAreSwitchedAndKept() {
        SetingActivity settings = settings();
        ToggleButton free = settings.findViewById(R.id.mTogBtn);
        ToggleButton consultFirst = settings.findViewById(R.id.tb_default_sf);
        assertTrue(free.isChecked());
        assertFalse(consultFirst.isChecked());

        tap(settings, R.id.mTogBtn);
        waitUntil(() -> "0".equals(setting("on_flag")));
        tap(settings, R.id.tb_default_sf);
        waitUntil(() -> "0".equals(setting("ifCsmPageDefaulted")));
        waitUntil(() -> (boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "isDefaultCsm", false));

        // opened again, both show what was saved
        settings = settings();
        assertFalse(((ToggleButton) settings.findViewById(R.id.mTogBtn)).isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.tb_default_sf)).isChecked());

        // the page back to follow-up
        tap(settings, R.id.tb_default_sf);
        waitUntil(() -> "1".equals(setting("ifCsmPageDefaulted")));
        waitUntil(() -> !(boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "isDefaultCsm", true));
    }
}
