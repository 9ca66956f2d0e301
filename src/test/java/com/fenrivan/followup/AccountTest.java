package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.tapAgain;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.service.PrefManager;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.ChooseJobTitleActivity;
import com.fenrivan.followup.view.ChooseTitleActivity;
import com.fenrivan.followup.view.DepartmentListActivity;
import com.fenrivan.followup.view.FindPassActivity;
import com.fenrivan.followup.view.LoginActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.RegisterOneActivity;
import com.fenrivan.followup.view.SplashActivity;
import com.fenrivan.followup.view.medical.QueryListHospitalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Backend;

/** Log in, reset a forgotten password, register. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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

    private LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_name, phone);
        type(login, R.id.et_login_pass, password);
        tap(login, R.id.btn_login_button);
        return login;
    }

    @Test
    public void loginOpensMainAndTheNextStartLogsInAgain() {
        next(login("13800000001", "abc123"), MainActivity.class);
        assertEquals("1001", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        assertEquals("team1", MyApplication.getInstance().getCurrentTeamId());
        assertTrue(SPUtils.getString(RuntimeEnvironment.getApplication(), "doctor", "").contains("王医生"));
        waitUntil(() -> backend.records.find("pushDevices", "alias", "s1001") != null);

        // the next start: the splash finds the saved doctor and opens the main screen
        MyApplication.getInstance().setDoctorICareAndHosUser(null);
        MyApplication.getInstance().setCurrentTeamId(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("first_open", 0).edit().putBoolean("is_first_open", false).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);
        assertEquals("1001", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        assertEquals("team1", MyApplication.getInstance().getCurrentTeamId());

        // saved name and password: the login screen logs in by itself
        MyApplication.getInstance().setDoctorICareAndHosUser(null);
        next(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
        assertEquals("1001", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndForgetsThePassword() {
        LoginActivity login = login("13800000001", "wrong1");
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MyApplication.getInstance().getCurrDoctorICare());
        assertEquals("", PrefManager.getPwd(login));

        tap(login, R.id.et_login_name);
        type(login, R.id.et_login_name, "");
        tap(login, R.id.btn_login_button);
        assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tv_rightImage.performClick();
        FindPassActivity find = next(login, FindPassActivity.class);
        type(find, R.id.et_validate_rephone, "13800000001");
        tap(find, R.id.btn_validate_revcode);
        waitForToast("验证码已通过短信形式，发送到您的手机上！");
        type(find, R.id.et_validate_vcode, backend.records.lastSms("13800000001"));
        type(find, R.id.et_validate_pass, "new/456?");
        type(find, R.id.et_validate_pass_confirm, "new457");
        tap(find, R.id.btn_validate_next);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(find, R.id.et_validate_pass_confirm, "new/456?");
        tap(find, R.id.btn_validate_next);
        waitForToast("密码重置成功！请重新登录");
        assertTrue(find.isFinishing());

        next(login("13800000001", "new/456?"), MainActivity.class);
    }

    @Test
    public void aDoctorRegistersThroughThePickersAndLogsIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_register);
        RegisterOneActivity register = next(login, RegisterOneActivity.class);

        type(register, R.id.et_phone_number, "13800000001");
        tap(register, R.id.btn_register_revcode);
        waitForToast("该手机号已被注册，请更换手机号");
        type(register, R.id.et_phone_number, "13900000002");
        tapAgain(register, R.id.btn_register_revcode);
        waitForToast("验证码已通过短信形式，发送到您的手机上！");
        type(register, R.id.et_register_vcode, backend.records.lastSms("13900000002"));
        type(register, R.id.et_register_pass, "pass789");
        type(register, R.id.et_register_repass, "pass789");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("北京大学第一医院", choose(register, R.id.tv_hospital, QueryListHospitalActivity.class, R.id.lv_data, 1));
        assertEquals("内分泌组", choose(register, R.id.tv_department, DepartmentListActivity.class, R.id.lv_list2, 1));
        assertEquals("主治医师", choose(register, R.id.tv_zhi_cheng, ChooseTitleActivity.class, R.id.lv_data, 2));
        assertEquals("科室主任", choose(register, R.id.tv_job_title, ChooseJobTitleActivity.class, R.id.lv_data, 0));

        tap(register, R.id.btn_register_next);
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_doctorName, "赵医生");
        tap(register, R.id.cb_tyxy);
        tapAgain(register, R.id.btn_register_next);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        next(login("13900000002", "pass789"), MainActivity.class);
        assertEquals("赵医生", MyApplication.getInstance().getCurrDoctorICare().name);
        assertEquals("北京大学第一医院", MyApplication.getInstance().getCurrDoctorICare().hos_name);
    }

    /** Opens a picker from the form, taps a row, hands the choice back; the form's text after it. */
    private static String choose(Activity form, int fieldId, Class<? extends Activity> pickerType, int listId, int position) {
        tap(form, fieldId);
        Activity picker = next(form, pickerType);
        ListView list = picker.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position && list.getOnItemClickListener() != null);
        shadowOf(list).performItemClick(position);
        Ui.returnResult(form, picker);
        return ((TextView) form.findViewById(fieldId)).getText().toString();
    }
}
