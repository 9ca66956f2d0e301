package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.followup.view.GuideActivity;
import com.fenrivan.followup.view.LoginActivity;
import com.fenrivan.followup.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash picks the first screen (a saved doctor's start: AccountTest), the guide on a first run, and the no-network banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }


    private Intent splashThen(Duration wait) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.start_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // the guide is shown once: the next start goes to the login screen
        assertEquals(LoginActivity.class.getName(), splashThen(Duration.ofSeconds(2)).getComponent().getClassName());
    }

    @Test
    public void noNetworkBannerShowsAndGoes() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        ViewGroup content = login.findViewById(android.R.id.content);
        int children = content.getChildCount();
        NetworkInfo connected = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(banner.findViewById(R.id.btn_network_setting));
        // a second disconnect does not add a second banner
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children + 1, content.getChildCount());

        shadowOf(cm).setActiveNetworkInfo(connected);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children, content.getChildCount());
    }
}
