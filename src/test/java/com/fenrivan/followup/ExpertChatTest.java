package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.row;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.text;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.expert.AddDoctorActivity;
import com.fenrivan.followup.view.expert.AddPrescriptionActivity;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.view.expert.GroupInfoActivity;
import com.fenrivan.followup.view.expert.ModifyGroupNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Backend;

/** Chat with an expert or a group, a group's information and members. */
@RunWith(RobolectricTestRunner.class)
public class ExpertChatTest {
    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    /** The message tab's doctor list, loaded: the group (newest), the expert and the two special classes. */
    private RecyclerView conversations() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Ui.doctorConversations(main);
    }

    private static void send(ExpertChatActivity chat, String words) {
        type(chat, R.id.et_content, words);
        tap(chat, R.id.tv_send);
    }

    @Test
    public void theDoctorChatsWithAnExpertAndInAGroup() {
        RecyclerView list = conversations();
        assertEquals("心内会诊群", text(row(list, 0), R.id.tv_doctor_name));
        assertEquals("刘医生", text(row(list, 1), R.id.tv_doctor_name));
        assertEquals("1", text(row(list, 1), R.id.tv_num));

        row(list, 1).performClick();
        ExpertChatActivity chat = next(main, ExpertChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("明天的会诊改到下午", text(row(messages, 0), R.id.tv_content));

        tap(chat, R.id.tv_send);
        assertEquals("内容不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        send(chat, "好的，我安排患者下周复查");
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("好的，我安排患者下周复查", text(row(messages, 1), R.id.tv_content));
        assertEquals("h202", backend.records.find("chatMessages", "content", "好的，我安排患者下周复查").get("to_id").getAsString());

        row(list, 0).performClick();
        ExpertChatActivity group = next(main, ExpertChatActivity.class);
        RecyclerView groupMessages = group.findViewById(R.id.recyclerView);
        waitUntil(() -> groupMessages.getAdapter().getItemCount() == 1);
        waitUntil(() -> "心内会诊群(2)".equals(text(group.findViewById(android.R.id.content), R.id.tv_centerTitle)));
        send(group, "收到，明天见");
        waitUntil(() -> groupMessages.getAdapter().getItemCount() == 2);
        assertEquals("h501", backend.records.find("chatMessages", "content", "收到，明天见").get("to_id").getAsString());

        // the special class counts its doctor and its patient
        row(list, 3).performClick();
        ExpertChatActivity specialClass = next(main, ExpertChatActivity.class);
        waitUntil(() -> "高血压一班(2)".equals(text(specialClass.findViewById(android.R.id.content), R.id.tv_centerTitle)));
    }

    private ExpertChatActivity group;

    /** The group's chat opened from the list, and its information with the two members loaded. */
    private GroupInfoActivity groupInfo(RecyclerView list) {
        row(list, 0).performClick();
        group = next(main, ExpertChatActivity.class);
        tap(group, R.id.iv_more);
        GroupInfoActivity info = next(group, GroupInfoActivity.class);
        RecyclerView members = info.findViewById(R.id.recyclerView);
        waitUntil(() -> members.getAdapter().getItemCount() == 2);
        return info;
    }

    @Test
    public void aGroupIsRenamedGetsADoctorAddedAndOneRemoved() throws InterruptedException {
        RecyclerView list = conversations();
        GroupInfoActivity info = groupInfo(list);
        RecyclerView members = info.findViewById(R.id.recyclerView);
        assertEquals("刘医生", text(row(members, 1), R.id.tv_doctor_name));

        tap(info, R.id.tv_group_name);
        ModifyGroupNameActivity rename = next(info, ModifyGroupNameActivity.class);
        tap(rename, R.id.tv_rightImage);
        assertEquals("请输入群聊名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(rename, R.id.et_content, "心内科会诊群");
        Ui.tapAgain(rename, R.id.tv_rightImage);
        waitForToast("修改成功");
        Ui.returnResult(info, rename);
        assertEquals("心内科会诊群", text(info.findViewById(android.R.id.content), R.id.tv_group_name));
        assertEquals("心内科会诊群", backend.records.find("doctorGroups", "id", "h501").get("group_name").getAsString());

        // the friend who is not a member yet, under the hospital
        tap(info, R.id.iv_add);
        AddDoctorActivity add = next(info, AddDoctorActivity.class);
        RecyclerView friends = add.findViewById(R.id.recyclerView);
        waitUntil(() -> friends.getAdapter().getItemCount() == 2);
        assertEquals("赵医生", text(row(friends, 1), R.id.tv_doctor_name));
        row(friends, 1).findViewById(R.id.checkBox).performClick();
        tap(add, R.id.tv_ok);
        waitForToast("添加成功");
        assertEquals(3, backend.records.find("doctorGroups", "id", "h501").getAsJsonArray("members").size());
        tap(group, R.id.iv_more);
        GroupInfoActivity again = next(group, GroupInfoActivity.class);
        RecyclerView all = again.findViewById(R.id.recyclerView);
        waitUntil(() -> all.getAdapter().getItemCount() == 3);

        // the creator removes 刘医生
        row(all, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("移除成功");
        assertFalse(backend.records.find("doctorGroups", "id", "h501").getAsJsonArray("members").toString().contains("\"h202\""));
    }

    @Test
    public void aPrescriptionIsWrittenAndSentIntoTheChat() {
        RecyclerView list = conversations();
        row(list, 1).performClick();
        ExpertChatActivity chat = next(main, ExpertChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        // the media panel's 处方
        tap(chat, R.id.iv_add);
        tap(chat, R.id.ll_prescription);
        AddPrescriptionActivity prescription = next(chat, AddPrescriptionActivity.class);

        tap(prescription, R.id.tv_send);
        assertEquals("处方内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        RecyclerView west = prescription.findViewById(R.id.rcy_west);
        ((android.widget.EditText) row(west, 0).findViewById(R.id.et_name)).setText("阿司");
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView found = popup.getContentView().findViewById(R.id.recyclerView);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        waitUntil(() -> west.getAdapter().getItemCount() == 2);
        assertEquals("阿司匹林肠溶片", ((android.widget.EditText) row(west, 0).findViewById(R.id.et_name)).getText().toString());

        tap(prescription, R.id.tv_send);
        Ui.returnResult(chat, prescription);
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        com.google.gson.JsonObject sent = backend.records.find("chatMessages", "to_id", "h202");
        com.google.gson.JsonObject saved = backend.records.find("prescriptions", "prescriptionId", sent.get("additional_info").getAsString());
        assertEquals("阿司匹林肠溶片", saved.getAsJsonArray("westernMedicines").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("1001", saved.get("docId").getAsString());
    }

    @Test
    public void leavingAGroupClosesItsChatAndDropsItFromTheList() {
        RecyclerView list = conversations();
        GroupInfoActivity info = groupInfo(list);
        RecyclerView members = info.findViewById(R.id.recyclerView);
        tap(info, R.id.tv_quit_group);
        waitForToast("已退出");
        Ui.returnResult(group, info);
        assertTrue(group.isFinishing());
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("刘医生", text(row(list, 0), R.id.tv_doctor_name));
    }
}
