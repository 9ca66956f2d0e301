package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * What the tests do as a user and as the system: start the backend stand-in, type, tap, start the
 * screen the app asks for, and wait for background answers while the main looper runs.
 */
final class Ui {
    private Ui() {
    }

    /** The backend stand-in, back at its seed. */
    static Backend backend() {
        Backend backend = Backend.start();
        backend.records.reset();
        return backend;
    }

    /** The seed doctor signed in, as the login screen leaves it: saved for the next start and current. */
    static com.fenrivan.followup.entity.user.DoctorInfo signIn() {
        com.fenrivan.followup.entity.user.DoctorInfo doctor = new com.fenrivan.followup.entity.user.DoctorInfo();
        doctor.doctor_id = "1001";
        doctor.name = "王医生";
        doctor.phone = "13800000001";
        doctor.default_dep_id = "team1";
        com.fenrivan.followup.util.SPUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "doctor",
                new com.google.gson.Gson().toJson(doctor));
        com.fenrivan.base.MyApplication.getInstance().setDoctorICareAndHosUser(doctor);
        com.fenrivan.base.MyApplication.getInstance().setCurrentTeamId("team1");
        return doctor;
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that {@code from} asked to start, checked to be {@code type}, and started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished picker's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity picker) {
        waitUntil(picker::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second tap on a NoDoubleClickListener button comes a second later, as a person's would. */
    static void tapAgain(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1000);
        tap(activity, id);
    }

    /** The main screen after the seed doctor's login, showing the tab {@code tabId}. */
    static com.fenrivan.followup.view.MainActivity main(int tabId) {
        signIn();
        com.fenrivan.followup.view.MainActivity main = Robolectric.buildActivity(com.fenrivan.followup.view.MainActivity.class).setup().get();
        tap(main, tabId);
        return main;
    }
}
