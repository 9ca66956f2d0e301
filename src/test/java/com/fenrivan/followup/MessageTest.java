package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.row;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.text;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fenrivan.followup.view.AbnormalListActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.ReplyListActivity;
import com.fenrivan.followup.view.ReplySearchListActivity;
import com.fenrivan.followup.view.TeamToSingleReplySearchListActivity;
import com.fenrivan.followup.view.message.MessageFragmentNew;
import com.fenrivan.followup.view.message.PersonalMessageFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Backend;

/** Patient message inbox, chat with a patient, message search, abnormal reminders, push. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    private static View inbox(MainActivity main) {
        tap(main, R.id.rb_message);
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageFragmentNew) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof PersonalMessageFragment) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no patient message tab");
    }

    /** 李红's chat, opened from her row of the inbox. */
    private static ReplyListActivity liHongsChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView inbox = inbox(main).findViewById(R.id.recyclerView);
        waitUntil(() -> inbox.getAdapter().getItemCount() == 2);
        assertEquals("李红", text(row(inbox, 0), R.id.tv_patient_name));
        row(inbox, 0).performClick();
        return next(main, ReplyListActivity.class);
    }

    private String status(String table, String idField, String id) {
        return backend.records.find(table, idField, id).get("status").getAsString();
    }

    @Test
    public void theMessageTabDotsShowWhatIsUnreadAndGoOnceItIsRead() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int[] dots = {R.id.iv_patient_point, R.id.iv_doctor_point, R.id.iv_team_point, R.id.iv_abnormal_point};
        waitUntil(() -> java.util.Arrays.stream(dots).allMatch(id -> main.findViewById(id).getVisibility() == View.VISIBLE));

        // the patients' and the team's messages read, the reminders read: only the doctor chats stay
        backend.records.table("csmMessages").forEach(m -> m.addProperty("status", "Y"));
        backend.records.table("abnormalReminders").forEach(m -> m.addProperty("status", "Y"));
        controller.pause().resume();
        waitUntil(() -> main.findViewById(R.id.iv_patient_point).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_team_point).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_abnormal_point).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_doctor_point).getVisibility());
    }

    @Test
    public void theInboxListsPatientMessagesMarksThemAndDeletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = inbox(main).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("李红", text(row(list, 0), R.id.tv_patient_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_red_point).getVisibility());
        assertEquals("张强", text(row(list, 1), R.id.tv_patient_name));
        assertTrue(row(list, 1).findViewById(R.id.iv_red_point).getVisibility() != View.VISIBLE);

        // a read message marked unread again
        row(list, 1).performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("标记为未读", text(menu.findViewById(android.R.id.content), R.id.tv_change_status));
        menu.findViewById(R.id.ll_change_status).performClick();
        waitUntil(() -> "N".equals(status("csmMessages", "id", "f102")));
        waitUntil(() -> row(list, 1).findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);

        // the first deleted
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete_message).performClick();
        waitForToast("删除成功!");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, backend.records.where("csmMessages", "doctor_id", "1001").size());
    }

    private static <T extends Fragment> T dialog(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void pick(Fragment dialog, int position) {
        ListView list = dialog.getView().findViewById(R.id.lv_list);
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> replies(String userId) {
        return backend.records.where("replies", "user_id", userId);
    }

    @Test
    public void theDoctorAnswersAPatientWithTextATemplateAndAnEducationForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView inbox = inbox(main).findViewById(R.id.recyclerView);
        waitUntil(() -> inbox.getAdapter().getItemCount() == 2);
        row(inbox, 0).performClick();
        ReplyListActivity chat = next(main, ReplyListActivity.class);
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        // three messages and the weight reminder's card, oldest first
        waitUntil(() -> thread.getAdapter().getItemCount() == 4);
        assertEquals("医生，我昨晚血压有点高", text(row(thread, 0), R.id.tv_people_content));
        assertEquals("请每天早晚各量一次血压", text(row(thread, 1), R.id.tv_doctor_content));
        waitUntil(() -> "Y".equals(status("csmMessages", "id", "f101")));

        tap(chat, R.id.tv_send);
        assertEquals("内容不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(chat, R.id.et_content, "头晕时先坐下休息，明天来门诊");
        tap(chat, R.id.tv_send);
        waitUntil(() -> thread.getAdapter().getItemCount() == 5);
        assertEquals("头晕时先坐下休息，明天来门诊", text(row(thread, 4), R.id.tv_doctor_content));

        backend.records.table("replyModels").add(new com.google.gson.Gson().fromJson(
                "{\"id\":\"f131\",\"doctor_id\":\"1001\",\"model_name\":\"复诊提醒\",\"model_content\":\"请下周一上午来院复诊\","
                + "\"csmReplyModelHyperlinkList\":[]}", JsonObject.class));
        tap(chat, R.id.ll_template);
        waitUntil(() -> chat.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.fenrivan.followup.view.office.TemplateDialog));
        pick(dialog(chat, com.fenrivan.followup.view.office.TemplateDialog.class), 0);
        assertEquals("请下周一上午来院复诊", text(chat.findViewById(android.R.id.content), R.id.et_content));
        tap(chat, R.id.tv_send);
        waitUntil(() -> thread.getAdapter().getItemCount() == 6);

        tap(chat, R.id.ll_xuan_jiao);
        waitUntil(() -> chat.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.fenrivan.followup.view.XuanJiaoDialog));
        pick(dialog(chat, com.fenrivan.followup.view.XuanJiaoDialog.class), 1);
        waitUntil(() -> thread.getAdapter().getItemCount() == 7);
        List<JsonObject> sent = replies("u9001");
        assertEquals(6, sent.size());
        assertTrue(sent.get(5).get("reply_content").getAsString().contains("params[formId]=f122"));
        assertTrue(text(row(thread, 6), R.id.tv_doctor_content).contains("术后康复须知"));

        // a photo from the gallery: uploaded, then sent as an image reply
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(chat, R.id.iv_add);
        tap(chat, R.id.ll_photo);
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(chat.getCacheDir(), "ecg.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(chat).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new java.util.ArrayList<>(List.of(photo.getPath()))));
        waitUntil(() -> thread.getAdapter().getItemCount() == 8);
        JsonObject image = replies("u9001").get(6);
        assertEquals("I", image.get("content_type").getAsString());
        assertEquals(image.get("uuid").getAsString(), backend.records.find("files", "fileUrl",
                image.get("upload_attachment_url").getAsString()).get("businessId").getAsString());
        assertEquals(View.VISIBLE, row(thread, 7).findViewById(R.id.iv_doctor_image).getVisibility());
    }

    private static void search(android.app.Activity screen, String words) {
        android.widget.EditText box = screen.findViewById(R.id.et_search_message);
        box.setText(words);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageHistoryIsSearchedAcrossPatientsThenInOneConversation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = inbox(main);
        RecyclerView inbox = tab.findViewById(R.id.recyclerView);
        waitUntil(() -> inbox.getAdapter().getItemCount() == 2);
        tab.findViewById(R.id.widgetMessageSearch).performClick();
        ReplySearchListActivity all = next(main, ReplySearchListActivity.class);

        search(all, "咳嗽");
        waitUntil(() -> all.findViewById(R.id.tv_search_no_data).getVisibility() == View.VISIBLE);
        assertEquals("没有找到“咳嗽”相关对话记录", text(all.findViewById(android.R.id.content), R.id.tv_search_no_data));

        search(all, "血压");
        RecyclerView found = all.findViewById(R.id.ry_data);
        waitUntil(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 2);
        assertEquals("李红", text(row(found, 1), R.id.tv_name));
        assertTrue(text(row(found, 1), R.id.tv_content).contains("2"));

        row(found, 1).performClick();
        TeamToSingleReplySearchListActivity one = next(all, TeamToSingleReplySearchListActivity.class);
        RecyclerView hits = one.findViewById(R.id.ry_data);
        waitUntil(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getItemCount() == 2);
        assertEquals("请每天早晚各量一次血压", text(row(hits, 1), R.id.tv_content));

        // the hit opens the conversation at that message
        row(hits, 1).performClick();
        ReplyListActivity chat = next(one, ReplyListActivity.class);
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        waitUntil(() -> thread.getAdapter().getItemCount() == 4);
        assertEquals("f113", chat.getIntent().getStringExtra("replyId"));
    }

    @Test
    public void anAbnormalReminderOpensThePatientChatAndIsMarkedRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_more);
        tap(main, R.id.ll_abnormal);
        AbnormalListActivity reminders = next(main, AbnormalListActivity.class);
        RecyclerView list = reminders.findViewById(R.id.rcy_abnormal);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张强", text(row(list, 0), R.id.tv_name));
        assertEquals("血压 165/100 mmHg，高于正常范围", text(row(list, 0), R.id.tv_content));

        row(list, 0).performClick();
        ReplyListActivity chat = next(reminders, ReplyListActivity.class);
        assertEquals("u9002", chat.userId);
        waitUntil(() -> "Y".equals(status("abnormalReminders", "msgId", "f141")));
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        waitUntil(() -> thread.getAdapter().getItemCount() == 2);
        assertEquals("血压 165/100 mmHg，高于正常范围", text(row(thread, 1), R.id.tv_abnormal_content));
    }

    private static Intent push(String action, String extra) {
        return new Intent(action).addCategory("com.fenrivan.followup.hd")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void aTappedPushOpensThePatientChatOrTheMessageTab() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"b\"}")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        app.sendBroadcast(push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"b\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, com.fenrivan.followup.util.PrefUtils.getInt(app, "ShortcutBadgerNum", 0));

        app.sendBroadcast(push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"b\",\"from_user_id\":\"u9002\",\"from_user_name\":\"张强\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("push_flag"));
        ReplyListActivity chat = Robolectric.buildActivity(ReplyListActivity.class, open).setup().get();
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        waitUntil(() -> thread.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, chat.tvRightImage.getVisibility());

        // a verification-code push: the message tab
        app.sendBroadcast(push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"codeId\":\"VC\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("message", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_message)).isChecked());
    }

    @Test
    public void withFreeMessagesOffNothingIsSentAndAnUnsentTextStaysAsADraft() {
        backend.records.find("replySettings", "doctorId", "1001").addProperty("on_flag", "0");
        ReplyListActivity chat = liHongsChat();
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        waitUntil(() -> thread.getAdapter().getItemCount() == 4);
        type(chat, R.id.et_content, "下周记得复查血压");
        tap(chat, R.id.tv_send);
        assertEquals("请打开患者免费留言功能，再发送！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(chat, R.id.iv_add);
        assertEquals(View.GONE, chat.findViewById(R.id.ll_media).getVisibility());
        assertEquals(3, replies("u9001").size());

        // back with text in the box: the inbox shows it as a draft, and the chat opens with it
        chat.onBackPressed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView inbox = inbox(main).findViewById(R.id.recyclerView);
        waitUntil(() -> inbox.getAdapter().getItemCount() == 2);
        assertEquals("[草稿] 下周记得复查血压", text(row(inbox, 0), R.id.tv_content));
        row(inbox, 0).performClick();
        ReplyListActivity again = next(main, ReplyListActivity.class);
        assertEquals("下周记得复查血压", text(again.findViewById(android.R.id.content), R.id.et_content));
    }

    /** The patient writes from the patient app: the reply is stored and the chat server tells the doctor. */
    @Test
    public void aNoteFromThePatientOnTheChatServerReloadsTheChat() throws Exception {
        ReplyListActivity chat = liHongsChat();
        RecyclerView thread = chat.findViewById(R.id.lv_data);
        waitUntil(() -> thread.getAdapter().getItemCount() == 4);

        backend.records.table("replies").add(new com.google.gson.Gson().fromJson("{\"id\":\"f119\",\"doctor_id\":\"1001\","
                + "\"user_id\":\"u9001\",\"reply_type\":\"U\",\"content_type\":\"T\",\"reply_content\":\"今天血压130/85\","
                + "\"reply_date\":\"2026-12-12 08:00\"}", JsonObject.class));
        stubserver.ChatServer.account("u9001", "patient9001");
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, new javax.net.ssl.TrustManager[]{new com.fenrivan.followup.xmpp.MyTrustManager()}, null);
        org.jivesoftware.smack.tcp.XMPPTCPConnection patient = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                        .setHost(System.getProperty("followup.chat.host")).setPort(Integer.getInteger("followup.chat.port"))
                        .setServiceName("localhost").setCustomSSLContext(tls)
                        .setHostnameVerifier(new com.fenrivan.followup.xmpp.MyHostnameVerifier()).build());
        patient.connect().login("u9001", "patient9001");
        org.jivesoftware.smack.chat.Chat toDoctor = org.jivesoftware.smack.chat.ChatManager.getInstanceFor(patient)
                .createChat("doctor1001@localhost");
        // sent again until the doctor's connection, made in the background, has logged in and hears it
        long end = System.currentTimeMillis() + 15_000;
        while (thread.getAdapter().getItemCount() != 5 && System.currentTimeMillis() < end) {
            toDoctor.sendMessage("new reply");
            long wait = System.currentTimeMillis() + 1_000;
            while (thread.getAdapter().getItemCount() != 5 && System.currentTimeMillis() < wait) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        patient.disconnect();
        assertEquals(5, thread.getAdapter().getItemCount());
        assertEquals("今天血压130/85", text(row(thread, 4), R.id.tv_people_content));
    }
}
