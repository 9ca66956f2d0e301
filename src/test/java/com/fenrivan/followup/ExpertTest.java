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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.view.expert.ExpertInfoActivity;
import com.fenrivan.followup.view.expert.ExpertListActivity;
import com.fenrivan.followup.view.classes.SelectPatientsActivity;
import com.fenrivan.followup.view.ilive.ILiveActivity;
import com.fenrivan.followup.view.message.DoctorMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

/** Expert directory, an expert's profile, adding a doctor, a group chat, a special class, conversations. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    /** The expert tab with its friends loaded. */
    private static MainActivity directory() {
        MainActivity main = tab(R.id.rb_expert);
        RecyclerView list = main.findViewById(R.id.rv_expert);
        waitUntil(() -> names(list).size() == 4);
        return main;
    }

    private static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, id);
        return main;
    }

    /** The names of the list's rows: hospitals and doctors. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(o instanceof GroupDoctorAndExpert.Friend ? ((GroupDoctorAndExpert.Friend) o).hospitalName
                    : ((GroupDoctorAndExpert.Friend.Expert) o).name);
        }
        return names;
    }

    /** The row at an adapter position, made and bound as the list would show it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        if (holder.itemView.getParent() == null) {
            new android.widget.FrameLayout(list.getContext()).addView(holder.itemView);
        }
        return holder.itemView;
    }

    private static RecyclerView colleagues(RecyclerView list) {
        return (RecyclerView) ((android.view.ViewGroup) row(list, 0)).getChildAt(0);
    }

    private static void search(Activity screen, String keyword) {
        Ui.type(screen, R.id.et_search_keyword, keyword);
        tap(screen, R.id.tv_search_go);
    }

    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A call invitation sent some seconds ago, as the caller's app leaves it. */
    private void call(String from, String to, String type, int secondsAgo) {
        com.google.gson.JsonObject call = new com.google.gson.JsonObject();
        call.addProperty("from_id", from);
        call.addProperty("to_id", to);
        call.addProperty("msg_category", "U");
        call.addProperty("msg_type", type);
        call.addProperty("additional_info", "room" + secondsAgo);
        call.addProperty("send_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        call.addProperty("read", "0");
        backend.records.table("chatMessages").add(call);
    }

    /** OK, the name dialog left empty once, then named: the chat the screen opens. */
    private static Intent nameTheGroup(Activity screen, String mistake, String groupName) {
        tap(screen, R.id.tv_ok);
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.tv_ok).performClick();
        assertEquals(mistake, ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.et_group_name)).setText(groupName);
        name.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpertChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    /** The doctor conversations of the message tab, once they have this many rows. */
    private static RecyclerView conversations(MainActivity main, int rows) {
        tap(main, R.id.rb_message);
        tap(main, R.id.rl_doctor);
        RecyclerView list = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                list = f instanceof DoctorMessageFragment ? f.getView().findViewById(R.id.recyclerView) : list;
            }
        }
        RecyclerView conversations = list;
        waitUntil(() -> conversations.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View menu(MainActivity main, int item) {
        tap(main, R.id.iv_add);
        return ShadowDialog.getLatestDialog().findViewById(item);
    }

    @Test
    public void theDirectoryShowsColleaguesAndFriendsSearchesThemAndRemovesOne() {
        MainActivity main = directory();
        RecyclerView list = main.findViewById(R.id.rv_expert);
        assertEquals(List.of("上海瑞金医院", "刘医生", "北京协和医院", "赵医生"), names(list));
        assertEquals("张医生", ((TextView) row(colleagues(list), 0).findViewById(R.id.tv_doctor_name)).getText().toString());

        search(main, "糖尿");
        waitUntil(() -> names(list).size() == 2);
        assertEquals(List.of("上海瑞金医院", "刘医生"), names(list));

        search(main, "");
        waitUntil(() -> names(list).size() == 4);
        row(list, 4).performLongClick();
        confirm();
        waitForToast("已删除赵医生");
        waitUntil(() -> names(list).size() == 2);
        assertEquals(1, backend.records.where("friends", "doctor_id", "1001").size());
    }

    @Test
    public void anExpertsProfileOpensFromAFriendOrAColleague() {
        MainActivity main = directory();
        RecyclerView list = main.findViewById(R.id.rv_expert);
        row(list, 2).performClick();
        ExpertInfoActivity info = next(main, ExpertInfoActivity.class);
        assertEquals("上海瑞金医院", ((TextView) info.findViewById(R.id.tv_hospital_name)).getText().toString());
        assertEquals("糖尿病", ((TextView) info.findViewById(R.id.tv_good_at)).getText().toString());

        row(colleagues(list), 0).performClick();
        ExpertInfoActivity colleague = next(main, ExpertInfoActivity.class);
        assertEquals("主任医师", ((TextView) colleague.findViewById(R.id.tv_doctor_title)).getText().toString());
        // the introduction is HTML: the markup is styling, not text
        assertEquals("从事心血管内科三十年", ((TextView) colleague.findViewById(R.id.tv_desc)).getText().toString());
        tap(colleague, R.id.tv_send_msg);
        Intent chat = shadowOf(colleague).getNextStartedActivity();
        assertEquals(ExpertChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("h201", ((GroupDoctorAndExpert.Friend.Expert) chat.getParcelableExtra("expert")).doctor_id);
    }

    @Test
    public void aDoctorIsFoundAndAddedToMyExperts() {
        MainActivity main = tab(R.id.rb_expert);
        menu(main, R.id.tv_add_expert).performClick();
        ExpertListActivity add = next(main, ExpertListActivity.class);
        RecyclerView list = add.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && names(list).size() == 4);
        assertEquals(List.of("北京大学第一医院", "张医生", "上海瑞金医院", "陈医生"), names(list));

        search(add, "骨科");
        waitUntil(() -> add.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        assertEquals("暂无可添加医生", ((TextView) add.findViewById(R.id.tv_no_msg)).getText().toString());

        search(add, "冠心病");
        waitUntil(() -> names(list).size() == 2);
        View chen = row(list, 1);
        chen.findViewById(R.id.iv_add).performClick();
        confirm();
        waitForToast("添加成功");
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_add).getVisibility());
        assertEquals(3, backend.records.where("friends", "doctor_id", "1001").size());
    }

    @Test
    public void checkedFriendsBecomeANamedGroupChat() {
        MainActivity main = directory();
        menu(main, R.id.tv_require_assistance).performClick();
        ExpertListActivity pick = next(main, ExpertListActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the doctor's role has come
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        row(list, 1).findViewById(R.id.checkBox).performClick();
        row(list, 3).findViewById(R.id.checkBox).performClick();
        assertEquals("2", ((TextView) pick.findViewById(R.id.tv_checked)).getText().toString());

        Intent chat = nameTheGroup(pick, "请输入群聊名称", "疑难病例讨论");
        assertEquals("3", chat.getStringExtra("groupCount"));
        assertEquals("疑难病例讨论", backend.records.find("doctorGroups", "id",
                ((GroupDoctorAndExpert.Friend.Expert) chat.getParcelableExtra("expert")).doctor_id).get("group_name").getAsString());
        assertTrue(pick.isFinishing());

        // its creator, listed first in the group's information, may remove a member
        ExpertChatActivity made = Robolectric.buildActivity(ExpertChatActivity.class, chat).setup().get();
        tap(made, R.id.iv_more);
        com.fenrivan.followup.view.expert.GroupInfoActivity info = next(made, com.fenrivan.followup.view.expert.GroupInfoActivity.class);
        RecyclerView members = info.findViewById(R.id.recyclerView);
        waitUntil(() -> members.getAdapter().getItemCount() == 3);
        row(members, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否将该成员从群聊中移除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSpecialClassIsMadeOfCheckedDoctorsAndPatientsOfATopic() {
        backend.records.find("doctorRoles", "doctor_id", "1001").addProperty("doctorRole", "1");
        MainActivity main = directory();
        menu(main, R.id.tv_require_assistance).performClick();
        ExpertListActivity pick = next(main, ExpertListActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the doctor's role has come
        row(pick.findViewById(R.id.recyclerView), 1).findViewById(R.id.checkBox).performClick();
        tap(pick, R.id.tv_ok);
        SelectPatientsActivity patients = next(pick, SelectPatientsActivity.class);
        RecyclerView list = patients.findViewById(R.id.rv_patient);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("高血压随访", ((TextView) patients.findViewById(R.id.tv_condition)).getText().toString());

        // a search by name, then both patients checked
        Ui.type(patients, R.id.et_search, "李");
        tap(patients, R.id.tv_search);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.checkBox).performClick();
        Ui.type(patients, R.id.et_search, "");
        tap(patients, R.id.tv_search);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.checkBox).performClick();
        assertEquals("2", ((TextView) patients.findViewById(R.id.tv_checked_num)).getText().toString());

        Intent chat = nameTheGroup(patients, "请输入专班/群名称", "高血压专班");
        assertEquals("4", chat.getStringExtra("groupCount"));
        com.google.gson.JsonObject made = backend.records.find("doctorGroups", "group_name", "高血压专班");
        assertEquals("h301", made.get("topic_id").getAsString());
        assertEquals("true", made.get("class_flag").getAsString());
        assertEquals(4, made.getAsJsonArray("members").size());
    }

    @Test
    public void theConversationListShowsChatsAndOpensAFreshCallInvitationOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = conversations(main, 4);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_special_class).getVisibility());
        View group = row(list, 0);
        assertEquals("心内会诊群", ((TextView) group.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("刘医生:[图片]", ((TextView) group.findViewById(R.id.tv_message)).getText().toString());
        View liu = row(list, 1);
        assertEquals("明天的会诊改到下午", ((TextView) liu.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("1", ((TextView) liu.findViewById(R.id.tv_num)).getText().toString());

        // 刘医生 calls: the next load opens the call screen, a later one does not again
        call("h202", "1001", "VC", 0);
        controller.pause().resume();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent ring = shadowOf(main).getNextStartedActivity();
        assertEquals(ILiveActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("room0", ring.getStringExtra("roomId"));
        assertTrue(ring.getBooleanExtra("isVideo", false));
        assertEquals("h202", ring.getStringExtra("targetId"));
        assertEquals("[视频通话]", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aStaleInvitationOrTheDoctorsOwnCallDoesNotRing() {
        call("h202", "1001", "AC", 90);
        call("1001", "h204", "VC", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = conversations(main, 5);
        assertEquals("[视频通话]", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("[语音通话]", ((TextView) row(list, 1).findViewById(R.id.tv_message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
