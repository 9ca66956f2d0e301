package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.CaseInfo;
import com.fenrivan.followup.view.classes.AddPatientsActivity;
import com.fenrivan.followup.view.classes.ChatMemberActivity;
import com.fenrivan.followup.view.classes.PushPlanActivity;
import com.fenrivan.followup.view.expert.CheckPrescriptionActivity;
import com.fenrivan.followup.view.expert.MedicalRecordListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Backend;

/**
 * Push a plan to a class, a patient added to a class, share patient records into a chat (from a
 * colleague's chat), a prescription card: the screens a chat opened from the doctor conversations opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChatTest {
    private Backend backend;

    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The chat of the class 高血压患者班 (d401, topic h302), opened from its row of the doctor conversations. */
    private static com.fenrivan.followup.view.expert.ExpertChatActivity classChat() {
        com.fenrivan.followup.view.MainActivity main = Ui.main();
        RecyclerView list = Ui.doctorConversations(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("高血压患者班".equals(Ui.rowText(list, i, R.id.tv_doctor_name))) {
                Ui.row(list, i).performClick();
            }
        }
        com.fenrivan.followup.view.expert.ExpertChatActivity chat = Ui.next(main, com.fenrivan.followup.view.expert.ExpertChatActivity.class);
        waitUntil(() -> chat.findViewById(R.id.iv_statistics).getVisibility() == View.VISIBLE);
        return chat;
    }

    private static View formBox(ExpandableListView forms, int group, int child) {
        return forms.getExpandableListAdapter().getChildView(group, child, false, null, forms).findViewById(R.id.cb_form);
    }

    @Test
    public void anEducationFormIsPushedToEveryPatientOfTheClass() {
        // the class's monitor (role 1) pushes, from the class panel that the chat's "+" opens
        backend.records.find("doctorRoles", "doctor_id", "1001").addProperty("doctorRole", "1");
        com.fenrivan.followup.view.expert.ExpertChatActivity chat = classChat();
        tap(chat, R.id.iv_add);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_class_more).getVisibility());
        tap(chat, R.id.ll_class_push);
        PushPlanActivity push = Ui.next(chat, PushPlanActivity.class);
        ExpandableListView forms = push.findViewById(R.id.elv_list);
        waitUntil(() -> forms.getExpandableListAdapter() != null);
        assertEquals(2, forms.getExpandableListAdapter().getChildrenCount(0));
        tap(push, R.id.tv_ok);
        assertEquals("请选择随访计划！", ShadowToast.getTextOfLatestToast());

        // a follow-up form first, then the education form instead: one form at a time
        formBox(forms, 0, 1).performClick();
        formBox(forms, 1, 0).performClick();
        assertTrue(((android.widget.CheckBox) formBox(forms, 1, 0)).isChecked());
        assertTrue(!((android.widget.CheckBox) formBox(forms, 0, 1)).isChecked());
        tap(push, R.id.tv_ok);
        waitUntil(push::isFinishing);

        List<JsonObject> made = backend.records.where("plans", "form_id", "d303");
        assertEquals(2, made.size());
        assertEquals("d9002", made.get(0).get("dossier_id").getAsString());
        assertEquals("d101", made.get(1).get("dossier_id").getAsString());
    }

    /** The chat with the second colleague of the doctor conversations. */
    private static com.fenrivan.followup.view.expert.ExpertChatActivity colleagueChat() {
        com.fenrivan.followup.view.MainActivity main = Ui.main();
        Ui.row(Ui.doctorConversations(main), 1).performClick();
        return Ui.next(main, com.fenrivan.followup.view.expert.ExpertChatActivity.class);
    }

    /** The record picker the chat's media panel opens. */
    private static MedicalRecordListActivity recordPicker(com.fenrivan.followup.view.expert.ExpertChatActivity chat) {
        tap(chat, R.id.iv_add);
        tap(chat, R.id.ll_medical_course);
        return Ui.next(chat, MedicalRecordListActivity.class);
    }

    @Test
    public void chosenPatientRecordsAreHandedToTheChat() {
        com.fenrivan.followup.view.expert.ExpertChatActivity chat = colleagueChat();
        MedicalRecordListActivity pick = recordPicker(chat);
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("高血压随访", Ui.rowText(list, 0, R.id.tv_hospital_name));
        assertEquals("李红", Ui.rowText(list, 1, R.id.tv_dossier_name));

        // found by name, chosen, and a second patient chosen from the whole list
        ((TextView) pick.findViewById(R.id.search_view).findViewById(R.id.et_search_keyword)).setText("李");
        tap(pick, R.id.tv_search_go);
        // under each of her two topics
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("李红", Ui.rowText(list, 1, R.id.tv_dossier_name));
        assertEquals("糖尿病随访", Ui.rowText(list, 2, R.id.tv_hospital_name));
        Ui.rowView(list, 1, R.id.checkBox).performClick();
        ((TextView) pick.findViewById(R.id.search_view).findViewById(R.id.et_search_keyword)).setText("");
        tap(pick, R.id.tv_search_go);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("赵敏", Ui.rowText(list, 4, R.id.tv_dossier_name));
        Ui.rowView(list, 4, R.id.checkBox).performClick();
        assertEquals("确定(2)", ((TextView) pick.findViewById(R.id.tv_ok)).getText().toString());
        tap(pick, R.id.tv_ok);

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        List<CaseInfo> shared = DataCache.getInstance().getCaseInfoList();
        // 李红 once for each topic she is listed under
        assertEquals(3, shared.size());
        assertEquals("李红", shared.get(0).name);
        assertEquals("李红", shared.get(2).name);
        assertEquals("女", shared.get(1).gender);
        assertEquals("http://www.portal.example/csm/dossier.htm?dossierId=d101", shared.get(1).url);

        // the chat sends each as a record card to the colleague
        Ui.returnResult(chat, pick);
        waitUntil(() -> backend.records.where("chatMessages", "msg_type", "B").size() == 3);
        assertEquals("h202", backend.records.where("chatMessages", "msg_type", "B").get(1).get("to_id").getAsString());
    }

    @Test
    public void aRecordChosenUnderAnEarlierSearchIsHandedOnToo() {
        MedicalRecordListActivity pick = recordPicker(colleagueChat());
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        TextView keyword = pick.findViewById(R.id.search_view).findViewById(R.id.et_search_keyword);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        keyword.setText("李");
        tap(pick, R.id.tv_search_go);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        Ui.rowView(list, 1, R.id.checkBox).performClick();
        keyword.setText("赵");
        tap(pick, R.id.tv_search_go);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Ui.rowView(list, 1, R.id.checkBox).performClick();
        tap(pick, R.id.tv_ok);

        List<CaseInfo> shared = DataCache.getInstance().getCaseInfoList();
        assertEquals(2, shared.size());
        assertEquals("赵敏", shared.get(0).name);
        assertEquals("李红", shared.get(1).name);
    }

    @Test
    public void aPatientAddedToTheClassIsAmongItsPatients() {
        AddPatientsActivity add = open(AddPatientsActivity.class, "groupId", "h502", "topicId", "h301", "topicName", "高血压随访");
        RecyclerView patients = add.findViewById(R.id.rv_patient);
        waitUntil(() -> patients.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("张强".equals(Ui.rowText(patients, i, R.id.tvName))) {
                Ui.rowView(patients, i, R.id.checkBox).performClick();
            }
        }
        tap(add, R.id.tv_ok);
        waitForToast("添加成功");

        ChatMemberActivity members = open(ChatMemberActivity.class, "groupId", "h502", "groupName", "高血压一班");
        RecyclerView list = members.findViewById(R.id.mRvMember);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aPrescriptionCardShowsItsWesternAndChineseMedicines() {
        com.fenrivan.followup.view.expert.ExpertChatActivity chat = classChat();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        Ui.rowView(messages, 0, R.id.rl_case).performClick();
        CheckPrescriptionActivity card = Ui.next(chat, CheckPrescriptionActivity.class);
        RecyclerView west = card.findViewById(R.id.rcy_west);
        waitUntil(() -> west.getAdapter() != null);
        assertEquals(2, west.getAdapter().getItemCount());
        assertEquals(View.GONE, card.findViewById(R.id.ll_east_param).getVisibility());

        tap(card, R.id.rab_middle);
        RecyclerView east = card.findViewById(R.id.rcy_east);
        assertEquals(View.VISIBLE, east.getVisibility());
        assertEquals(2, east.getAdapter().getItemCount());
        assertEquals("水煎服", ((TextView) card.findViewById(R.id.et_drugUsage)).getText().toString());
        tap(card, R.id.rab_west);
        assertEquals(View.VISIBLE, west.getVisibility());
    }

    @Test
    public void aFormTheClassHasOpenAlreadyIsRefusedAndTheScreenStays() {
        for (int round = 0; round < 2; round++) {
            PushPlanActivity push = open(PushPlanActivity.class, "topicId", "h302", "groupId", "d401");
            ExpandableListView forms = push.findViewById(R.id.elv_list);
            waitUntil(() -> forms.getExpandableListAdapter() != null);
            formBox(forms, 0, 0).performClick();
            tap(push, R.id.tv_ok);
            if (round == 0) {
                waitUntil(push::isFinishing);
            } else {
                waitForToast("群内患者都已有该计划");
                assertTrue(!push.isFinishing());
                assertTrue(push.findViewById(R.id.tv_ok).isEnabled());
            }
        }
        assertEquals(2, backend.records.where("plans", "form_id", "d301").size());
    }
}
