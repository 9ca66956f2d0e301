package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.followup.ilive.ILiveActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.OfficeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Backend;

/** The video-consult queue of the clinic tab and its video visit. */
@RunWith(RobolectricTestRunner.class)
public class ClinicTest {
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Backend backend;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    /** The tabs stop polling once the app is closed. */
    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String orderStatus(String orderId) {
        return stubserver.Records.text(backend.records.find("videoOrders", "orderId", orderId), "status");
    }

    @Test
    public void aVideoVisitStartsFromTheClinicQueueAndLeavesItWhenHungUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.rb_office);
        RecyclerView queue = fragment(main.get(), OfficeFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> queue.getAdapter().getItemCount() == 2);
        View first = row(queue, 0);
        assertEquals("李红", text(first, R.id.tv_name));
        assertEquals("预约时间：2026-12-13 09:00", text(first, R.id.tv_time));
        assertEquals("¥80.00", text(row(queue, 1), R.id.tv_price).replace("￥", "¥"));

        // camera and microphone refused: the visit does not start and the doctor is told why
        first.findViewById(R.id.tv_start).performClick();
        Activity host = main.get();
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("请手动到权限管理中打开相机、录音及读写手机存储权限，否则无法正常使用该功能");
        shadowOf(host).getNextStartedActivity(); // the system's permission question
        assertNull(shadowOf(host).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        first.findViewById(R.id.tv_start).performClick();
        main.pause().stop();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ILiveActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ILiveActivity> visit = Robolectric.buildActivity(ILiveActivity.class, started).setup();
        ILiveActivity call = visit.get();
        waitForToast("连接成功");
        waitUntil(() -> "3".equals(orderStatus("b401")));
        tap(call, R.id.iv_turn_off);
        waitUntil(() -> "4".equals(orderStatus("b401")));
        waitUntil(call::isFinishing);
        visit.pause().stop().destroy();

        main.restart().start().resume();
        waitUntil(() -> queue.getAdapter().getItemCount() == 1);
        assertEquals("张强", text(row(queue, 0), R.id.tv_name));
    }
}
