package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.MassListActivity;
import com.fenrivan.followup.view.MassLogActivity;
import com.fenrivan.followup.view.MassLogListActivity;
import com.fenrivan.followup.view.MassMessageActivity;
import com.fenrivan.followup.view.TemplateBottomDialog;
import com.fenrivan.followup.view.expert.ExpertChatActivity;
import com.fenrivan.followup.view.office.TemplateDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Backend;

/**
 * Mass message to chosen patients, message templates (saved, loaded, updated, deleted on
 * the message screen; inserted in a doctor chat, whose own calls belong to another job), the
 * send log.
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageTest {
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

    @Test
    public void aMessageGoesToTheChosenPatientsByAppAndSms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tv_send_msg);
        MassListActivity choose = next(main, MassListActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("高血压随访", Ui.rowText(list, 0, R.id.tv_group_name));

        tap(choose, R.id.tv_rightImage);
        assertEquals("请先勾选患者^_^", ShadowToast.getTextOfLatestToast());

        // the whole first topic, and one patient of the second
        Ui.rowView(list, 0, R.id.cb_group_check).performClick();
        Ui.row(list, 1).performClick();
        Ui.idle();
        assertEquals("赵敏", Ui.rowText(list, 2, R.id.tv_child_name));
        Ui.rowView(list, 2, R.id.cb_child_check).performClick();
        Ui.idle();
        tap(choose, R.id.tv_rightImage);
        MassMessageActivity write = next(choose, MassMessageActivity.class);

        tap(write, R.id.cb_wechat);
        tap(write, R.id.btn_send);
        assertEquals("请选择一种发送方式", ShadowToast.getTextOfLatestToast());
        tap(write, R.id.cb_wechat);
        tap(write, R.id.cb_sms);
        type(write, R.id.et_content, "明天上午复诊，请空腹。");
        tap(write, R.id.btn_send);
        waitForToast("发送成功");
        assertTrue(write.isFinishing());

        List<JsonObject> sent = backend.records.table("massMessages").subList(3, 5);
        assertEquals(5, backend.records.table("massMessages").size());
        assertEquals("[{\"name\":\"李红\",\"telephone\":\"13900009001\",\"msgResult\":\"成功\"},"
                + "{\"name\":\"张强\",\"telephone\":\"13900009003\",\"msgResult\":\"成功\"},"
                + "{\"name\":\"赵敏\",\"telephone\":\"01065551234\",\"msgResult\":\"成功\"}]", sent.get(0).get("list").toString());
        assertEquals("失败", sent.get(1).getAsJsonArray("list").get(2).getAsJsonObject().get("msgResult").getAsString());
    }

    /** The message screen for the whole first topic, as the patient list opens it. */
    private static MassMessageActivity messageScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tv_send_msg);
        MassListActivity choose = next(main, MassListActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Ui.rowView(list, 0, R.id.cb_group_check).performClick();
        tap(choose, R.id.tv_rightImage);
        return next(choose, MassMessageActivity.class);
    }

    /** The template name asked for on saving. */
    private static void nameTemplate(String name) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static ListView openTemplates(MassMessageActivity write, int count) {
        write.findViewById(R.id.ll_template).performClick();
        ListView templates = write.findViewById(R.id.lv_template);
        waitUntil(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == count
                && write.findViewById(R.id.fl_template_list).getVisibility() == View.VISIBLE);
        return templates;
    }

    @Test
    public void templatesAreSavedLoadedUpdatedAndDeleted() throws InterruptedException {
        MassMessageActivity write = messageScreen();
        tap(write, R.id.tv_add);
        assertEquals("请输入模板内容", ShadowToast.getTextOfLatestToast());

        type(write, R.id.et_content, "请按时服药，每日测量血压。");
        tap(write, R.id.tv_add);
        nameTemplate("  ");
        assertEquals("请输入模板名称", ShadowToast.getTextOfLatestToast());
        tap(write, R.id.tv_add);
        nameTemplate("服药提醒");
        waitForToast("添加模板成功");
        type(write, R.id.et_content, "下周一上午复诊。");
        tap(write, R.id.tv_add);
        nameTemplate("复诊通知");
        waitUntil(() -> backend.records.table("replyModels").size() == 2);

        // the first one loaded into the message, changed and saved over itself
        ListView templates = openTemplates(write, 2);
        assertEquals("服药提醒", ((TextView) templates.getAdapter().getView(0, null, templates)).getText().toString());
        shadowOf(templates).performItemClick(0);
        assertEquals("请按时服药，每日测量血压。", ((TextView) write.findViewById(R.id.et_content)).getText().toString());
        type(write, R.id.et_content, "请按时服药，早晚各测一次血压。");
        tap(write, R.id.tv_add);
        Fragment sheet = write.getSupportFragmentManager().findFragmentByTag(TemplateBottomDialog.class.getName());
        sheet.getView().findViewById(R.id.tv_update).performClick();
        waitForToast("更新模板成功");
        assertEquals("请按时服药，早晚各测一次血压。", backend.records.find("replyModels", "model_name", "服药提醒").get("model_content").getAsString());

        // a long press deletes the second after the question
        Thread.sleep(1000);
        templates = openTemplates(write, 2);
        templates.getOnItemLongClickListener().onItemLongClick(templates, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(1, templates.getAdapter().getCount());
        assertEquals(1, backend.records.table("replyModels").size());
    }

    @Test
    public void theSendLogIsFilteredByDateChannelStateAndPatient() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_log);
        MassLogActivity query = next(main, MassLogActivity.class);
        tap(query, R.id.cb_sms);
        tap(query, R.id.cb_weixin);
        tap(query, R.id.tv_search);
        assertEquals("请选择信息类型后再进行查询", ShadowToast.getTextOfLatestToast());
        tap(query, R.id.cb_sms);
        tap(query, R.id.cb_weixin);

        // from the first of December: two sendings, one SMS of them failed
        tap(query, R.id.tv_pre_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("2026-12-01", ((TextView) query.findViewById(R.id.tv_pre_date)).getText().toString());
        tap(query, R.id.tv_search);
        MassLogListActivity log = next(query, MassLogListActivity.class);
        RecyclerView list = log.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("3", ((TextView) log.findViewById(R.id.tv_num_success)).getText().toString());
        assertEquals("1", ((TextView) log.findViewById(R.id.tv_num_failed)).getText().toString());
        LinearLayout results = (LinearLayout) Ui.rowView(list, 0, R.id.ll_result);
        assertEquals("失败", ((TextView) results.getChildAt(2).findViewById(R.id.tv_status)).getText().toString());

        // failed SMS to 赵敏 only
        tap(query, R.id.cb_success);
        tap(query, R.id.cb_weixin);
        type(query, R.id.et_name, "赵");
        tap(query, R.id.tv_search);
        MassLogListActivity failed = next(query, MassLogListActivity.class);
        RecyclerView failedList = failed.findViewById(R.id.recyclerView);
        waitUntil(() -> failedList.getAdapter().getItemCount() >= 1);
        assertEquals("0", ((TextView) failed.findViewById(R.id.tv_num_success)).getText().toString());
        assertEquals("赵敏", Ui.rowText(failedList, 0, R.id.tv_patient_name));
    }

    @Test
    public void aLoadedTemplateDeletedMeanwhileCannotBeUpdated() {
        backend.records.table("replyModels").add(new Gson().fromJson(
                "{\"id\":\"d701\",\"doctor_id\":\"1001\",\"model_name\":\"随访提醒\",\"model_content\":\"请填写随访表。\","
                + "\"csmReplyModelHyperlinkList\":[]}", JsonObject.class));
        MassMessageActivity write = messageScreen();
        ListView templates = openTemplates(write, 1);
        shadowOf(templates).performItemClick(0);
        templates.getOnItemLongClickListener().onItemLongClick(templates, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");

        type(write, R.id.et_content, "请今天填写随访表。");
        tap(write, R.id.tv_add);
        write.getSupportFragmentManager().findFragmentByTag(TemplateBottomDialog.class.getName())
                .getView().findViewById(R.id.tv_update).performClick();
        waitForToast("更新模板失败");
        assertTrue(backend.records.table("replyModels").isEmpty());
    }

    @Test
    public void aSavedTemplateIsInsertedIntoADoctorChat() {
        backend.records.table("replyModels").add(new Gson().fromJson(
                "{\"id\":\"d702\",\"doctor_id\":\"1001\",\"model_name\":\"会诊请求\",\"model_content\":\"请帮忙看一下这位患者。\","
                + "\"csmReplyModelHyperlinkList\":[]}", JsonObject.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.row(Ui.doctorConversations(main), 1).performClick();
        ExpertChatActivity chat = next(main, ExpertChatActivity.class);
        tap(chat, R.id.ll_class_template);
        waitUntil(() -> ((FragmentActivity) chat).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TemplateDialog));
        ListView list = ((FragmentActivity) chat).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TemplateDialog).findFirst().get().getView().findViewById(R.id.lv_list);
        shadowOf(list).performItemClick(0);
        assertEquals("请帮忙看一下这位患者。", ((TextView) chat.findViewById(R.id.et_content)).getText().toString());
    }
}
