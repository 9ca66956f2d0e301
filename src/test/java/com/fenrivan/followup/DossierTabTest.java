package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.PageFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

/** The dossier tab: browse, search and filter, topics, enrolment, end of follow-up, delete. */
@RunWith(RobolectricTestRunner.class)
public class DossierTabTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private Backend backend;
    private MainActivity main;
    private View tab;
    private ListView list;

    @Before
    public void setUp() {
        backend = Ui.backend();
        main = Ui.main(R.id.rb_dossier);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageFragment2) {
                tab = fragment.getView();
            }
        }
        list = tab.findViewById(R.id.lv_data);
    }

    /** The names the list shows, top to bottom. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_dossier_name)).getText().toString().strip());
        }
        return names;
    }

    /** The dossier rows, without the list's load-more footer. */
    private android.widget.ListAdapter rows() {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        return rows().getView(position, null, list);
    }

    private void tapIn(int id) {
        if (id == R.id.tv_search) {
            // a NoDoubleClickListener button: a person's second tap comes a second later
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        tab.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the search field at {@code position} in the condition menu. */
    private void searchBy(int position, String label) {
        tapIn(R.id.rl_condition);
        android.support.v7.widget.RecyclerView fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2000);
        assertEquals(label, ((TextView) fields.getChildAt(position).findViewById(R.id.tv_title)).getText().toString());
        fields.getChildAt(position).performClick();
    }

    private ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void theListIsSearchedByTextTopicDateGenderAndStay() {
        waitUntil(() -> names().equals(List.of("张强", "李红", "赵敏", "钱伟")));
        assertEquals("在院(1)", ((TextView) tab.findViewById(R.id.rb_in_hos)).getText().toString());
        tapIn(R.id.rb_in_hos);
        waitUntil(() -> names().equals(List.of("张强")));
        tapIn(R.id.rb_all);
        waitUntil(() -> names().size() == 4);

        ((TextView) tab.findViewById(R.id.et_search)).setText("高血压三级");
        tapIn(R.id.tv_search);
        waitUntil(() -> names().equals(List.of("张强")));

        tapIn(R.id.ll_topic);
        ListView topics = popupList(R.id.lv_special);
        waitUntil(() -> topics.getAdapter().getCount() == 5);
        topics.performItemClick(null, 4, 0);
        waitUntil(() -> names().equals(List.of("钱伟")));
        assertEquals("未加入专题", ((TextView) tab.findViewById(R.id.tv_topic)).getText().toString());
        tapIn(R.id.ll_topic);
        popupList(R.id.lv_special).performItemClick(null, 1, 0);
        waitUntil(() -> names().equals(List.of("张强", "李红")));

        // discharged between two dates: a range the wrong way round is refused first
        searchBy(4, "出院日期");
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-12-15");
        ((TextView) tab.findViewById(R.id.tv_end_date)).setText("2026-11-20");
        tapIn(R.id.tv_search);
        waitForToast("开始日期不能大于结束日期");
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-11-20");
        ((TextView) tab.findViewById(R.id.tv_end_date)).setText("2026-12-15");
        tapIn(R.id.tv_search);
        waitUntil(() -> names().equals(List.of("李红")));

    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void topicsAreCreatedOnceByNameAndDeletedButNotTheFixedOnes() {
        waitUntil(() -> rows().getCount() == 4);
        tapIn(R.id.ll_topic);
        ListView topics = popupList(R.id.lv_special);
        View create = ((View) topics.getParent()).findViewById(R.id.tv_newcreat);
        waitUntil(() -> topics.getAdapter().getCount() == 5 && create.getVisibility() == View.VISIBLE);

        create.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("专题名称不能为空!", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"高血压随访", "心衰康复"}) {
            create.performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        }
        waitForToast("新建成功");
        assertTrue(ShadowToast.showedToast("专题“高血压随访”已存在"));
        waitUntil(() -> topics.getAdapter().getCount() == 6);
        assertEquals("心衰康复", text(topics.getAdapter().getView(4, null, topics), R.id.tv_name));

        // "全部" stays; "冠心病术后" goes after a confirmation
        Dialog before = ShadowDialog.getLatestDialog();
        topics.getOnItemLongClickListener().onItemLongClick(topics, null, 0, 0);
        assertEquals(before, ShadowDialog.getLatestDialog());
        topics.getOnItemLongClickListener().onItemLongClick(topics, null, 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitUntil(() -> topics.getAdapter().getCount() == 5);
        assertEquals("糖尿病随访", text(topics.getAdapter().getView(2, null, topics), R.id.tv_name));
    }

    @Test
    public void aVisitIsEnrolledIntoTopicsAndTakenOutOfOne() {
        waitUntil(() -> names().equals(List.of("张强", "李红", "赵敏", "钱伟")));
        row(3).findViewById(R.id.ll_ruzu).performClick();
        AlertDialog noVisit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有就诊记录，请添加就诊信息", shadowOf(noVisit).getMessage().toString());
        noVisit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        row(1).findViewById(R.id.ll_ruzu).performClick();
        Dialog enrol = ShadowDialog.getLatestDialog();
        ListView topics = enrol.findViewById(R.id.lv_topic_data);
        // the visit is in 高血压随访 already; the two other topics are added
        waitUntil(() -> topics.getAdapter().getCount() == 3);
        for (int i = 1; i < 3; i++) {
            topics.getAdapter().getView(i, null, topics).findViewById(R.id.ctx_topic).performClick();
        }
        enrol.findViewById(R.id.tv_ok).performClick();
        waitForToast("入组成功!");
        waitUntil(() -> "3个小组".equals(text(row(1), R.id.tv_ruzu)));

        row(1).findViewById(R.id.ll_ruzu).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView shown = again.findViewById(R.id.lv_topic_data);
        waitUntil(() -> shown.getAdapter().getCount() == 3
                && ((android.widget.Checkable) shown.getAdapter().getView(2, null, shown).findViewById(R.id.ctx_topic)).isChecked());
        shown.getAdapter().getView(1, null, shown).findViewById(R.id.ctx_topic).performClick();
        shown.getAdapter().getView(2, null, shown).findViewById(R.id.ctx_topic).performClick();
        again.findViewById(R.id.tv_ok).performClick();
        // the patient stays in 糖尿病随访 by her physical-exam visit
        waitUntil(() -> "2个小组".equals(text(row(1), R.id.tv_ruzu)));
    }

    @Test
    public void followUpEndsOnlyWithAReasonAndADeathKeepsItsDate() {
        waitUntil(() -> names().equals(List.of("张强", "李红", "赵敏", "钱伟")));
        row(1).findViewById(R.id.ll_dossier).performLongClick();
        assertEquals("结束随访", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_end_csm));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end_csm).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((CheckBox) end.findViewById(R.id.cb_cured)).setChecked(true);
        ((CheckBox) end.findViewById(R.id.cb_cured)).setChecked(false);
        end.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择结束原因", ShadowToast.getTextOfLatestToast());
        ((CheckBox) end.findViewById(R.id.cb_quit)).setChecked(true);
        ((TextView) end.findViewById(R.id.et_remark)).setText("转外院继续治疗");
        end.findViewById(R.id.tv_ok).performClick();
        waitForToast("结束随访成功");
        waitUntil(() -> row(1).findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE);
        assertEquals("转外院继续治疗", backend.records.find("dossiers", "id", "d9001").get("finish_csm_remark").getAsString());
        row(1).findViewById(R.id.ll_dossier).performLongClick();
        assertEquals("已结束", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_end_csm));

        row(3).findViewById(R.id.ll_dossier).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end_csm).performClick();
        Dialog death = ShadowDialog.getLatestDialog();
        ((CheckBox) death.findViewById(R.id.cb_death)).setChecked(true);
        ((android.widget.DatePicker) death.findViewById(R.id.dp_death_time)).updateDate(2026, 11, 10);
        death.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> row(3).findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE);
        assertEquals("2", backend.records.find("dossiers", "id", "g502").get("finish_csm_flag").getAsString());
        assertEquals("2026-12-10", backend.records.find("dossiers", "id", "g502").get("dead_date").getAsString());
    }

    @Test
    public void aDeletedDossierLeavesTheListAndItsTopics() {
        waitUntil(() -> names().equals(List.of("张强", "李红", "赵敏", "钱伟")));
        row(0).findViewById(R.id.ll_dossier).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_dossier).performClick();
        waitUntil(() -> names().equals(List.of("李红", "赵敏", "钱伟")));
        assertEquals(null, backend.records.find("dossiers", "id", "d9002"));
        assertTrue(backend.records.where("topicRels", "dossier_id", "d9002").isEmpty());
    }

    @Test
    public void dateSearchesNeedBothDatesWithinAMonthAndGenderSwitchesBetweenTheTwo() {
        waitUntil(() -> rows().getCount() == 4);
        searchBy(1, "入组日期");
        tapIn(R.id.tv_search);
        waitForToast("开始日期或结束日期不能为空");
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-11-01");
        ((TextView) tab.findViewById(R.id.tv_end_date)).setText("2026-12-15");
        tapIn(R.id.tv_search);
        waitForToast("日期间隔不能超过31天");
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-12-01");
        tapIn(R.id.tv_search);
        waitUntil(() -> names().equals(List.of("张强")));

        searchBy(5, "性别");
        waitUntil(() -> names().equals(List.of("张强", "钱伟")));
        tapIn(R.id.rl_gender);
        waitUntil(() -> names().equals(List.of("李红", "赵敏")));
    }
}
