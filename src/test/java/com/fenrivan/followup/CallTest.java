package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.view.expert.ExpertInfoActivity;
import com.fenrivan.followup.view.ilive.ILiveActivity;
import com.google.gson.JsonObject;
import com.yhao.floatwindow.FloatWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.Backend;
import stubserver.Records;

/**
 * A call to a friend from their profile, and a call from a colleague or a group, answered from
 * the doctors' conversation list. The video SDK is the plain iLive stand-in: signing in, the room
 * and hanging up run; no picture or sound and no other member ever arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Backend backend;
    private ActivityController<MainActivity> app;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REORDER_TASKS);
    }

    /** The doctors' conversation list: message tab, doctors. */
    private MainActivity opened() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.tap(app.get(), R.id.rb_message);
        Ui.tap(app.get(), R.id.rl_doctor);
        return app.get();
    }

    /** The tabs stop polling once the app is closed. */
    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    /** What the caller's app posts into the conversation when it opens its room. */
    private void invite(String from, String to, String category, String type, String room) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", backend.records.nextId());
        message.addProperty("from_id", from);
        message.addProperty("to_id", to);
        message.addProperty("msg_category", category);
        message.addProperty("msg_type", type);
        message.addProperty("content", "");
        message.addProperty("additional_info", room);
        message.addProperty("send_time", String.valueOf(System.currentTimeMillis()));
        message.addProperty("read", "0");
        backend.records.table("chatMessages").add(message);
    }

    /** The call screen the conversation list opened, as the system starts it. */
    private static ActivityController<ILiveActivity> ringing(Activity main) {
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ILiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ILiveActivity.class, intent).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String presence(String targetId) {
        for (JsonObject row : backend.records.where("chatPresence", "doctorId", "1001")) {
            if (targetId.equals(Records.text(row, "targetId"))) {
                return Records.text(row, "status");
            }
        }
        return null;
    }

    @Test
    public void aFriendIsCalledFromTheirProfile() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.tap(app.get(), R.id.rb_expert);
        android.support.v7.widget.RecyclerView list = app.get().findViewById(R.id.rv_expert);
        waitUntil(() -> ExpertTest.names(list).size() == 4);
        ExpertTest.row(list, 2).performClick();
        ExpertInfoActivity profile = Ui.next(app.get(), ExpertInfoActivity.class);
        Ui.tap(profile, R.id.tv_video_call);
        ExpertChatActivity chat = Ui.next(profile, ExpertChatActivity.class);

        // the caller's room is the one the server hands out at the login, announced in the chat
        ActivityController<ILiveActivity> call = ringing(chat);
        waitUntil(() -> backend.records.find("videoSessions", "userID", "1001") != null);
        String room = Records.text(backend.records.find("videoSessions", "userID", "1001"), "roomID");
        waitUntil(() -> backend.records.where("chatMessages", "to_id", chat.targetId).stream()
                .anyMatch(m -> "VC".equals(Records.text(m, "msg_type")) && room.equals(Records.text(m, "additional_info"))));
        Ui.tap(call.get(), R.id.iv_chat_off_center);
        call.pause().stop().destroy();
    }

    @Test
    public void colleagueAndGroupCallsAreAnsweredAndHungUp() {
        MainActivity main = opened();

        invite("h202", "1001", "U", "VC", "880501");
        ActivityController<ILiveActivity> call = ringing(main);
        ILiveActivity screen = call.get();
        assertEquals("刘医生", text(screen, R.id.tv_name));
        assertEquals("邀请你进行视频通话", text(screen, R.id.tv_label));
        assertTrue(DataCache.getInstance().isVideoChatting());
        waitUntil(() -> "1".equals(presence("h202")));

        Ui.tap(screen, R.id.iv_chat_on);
        waitUntil(() -> screen.findViewById(R.id.ll_video_buttons).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_expert).getVisibility());
        assertEquals(1, backend.records.where("videoSessions", "userID", "1001").size());

        // Home sends the call to the background; minimised, it waits in a floating window whose
        // tap brings the call screen back
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Ui.idle();
        assertTrue(MyApplication.getInstance().isToBack);
        Ui.tap(screen, R.id.iv_hide);
        assertTrue(FloatWindow.get().isShowing());
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> floating = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        floating.get(floating.size() - 1).performClick();
        assertFalse(FloatWindow.get().isShowing());
        assertEquals(ILiveActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // one press of back only warns
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次结束通话");
        assertFalse(screen.isFinishing());
        Ui.tap(screen, R.id.iv_chat_off_center);
        assertTrue(screen.isFinishing());
        call.pause().stop().destroy();
        waitUntil(() -> "0".equals(presence("h202")));
        assertFalse(DataCache.getInstance().isChatting());

        // a voice call in the group: the screen shows the group and keeps the camera off
        invite("h202", "h501", "G", "AC", "880502");
        ActivityController<ILiveActivity> groupCall = ringing(main);
        ILiveActivity group = groupCall.get();
        assertEquals("心内会诊群", text(group, R.id.tv_name));
        assertEquals("邀请你进行语音通话", text(group, R.id.tv_label));
        Ui.tap(group, R.id.iv_chat_on);
        waitUntil(() -> group.findViewById(R.id.ll_video_buttons).getVisibility() == View.VISIBLE);
        assertFalse(group.findViewById(R.id.rl_camera).isEnabled());
        waitUntil(() -> "1".equals(presence("h501")));
        Ui.tap(group, R.id.iv_chat_off_center);
        groupCall.pause().stop().destroy();
        waitUntil(() -> "0".equals(presence("h501")));
    }
}
