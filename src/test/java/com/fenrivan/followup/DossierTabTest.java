package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

/** The dossier tab: J17 browse, search and filter, J18 topics, J21 enrolment, J22 end of follow-up, J23 delete. */
@RunWith(RobolectricTestRunner.class)
public class DossierTabTest {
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

    private ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void theListIsSearchedByTextTopicDateGenderAndStay() {
        waitUntil(() -> names().equals(List.of("张强", "李红", "钱伟")));
        assertEquals("在院(1)", ((TextView) tab.findViewById(R.id.rb_in_hos)).getText().toString());

        ((TextView) tab.findViewById(R.id.et_search)).setText("高血压");
        tapIn(R.id.tv_search);
        waitUntil(() -> names().equals(List.of("张强")));

        tapIn(R.id.ll_topic);
        ListView topics = popupList(R.id.lv_special);
        waitUntil(() -> topics.getAdapter().getCount() == 4);
        topics.performItemClick(null, 3, 0);
        waitUntil(() -> names().equals(List.of("李红", "钱伟")));
        assertEquals("未加入专题", ((TextView) tab.findViewById(R.id.tv_topic)).getText().toString());

        // discharged between two dates: a range the wrong way round is refused first
        tapIn(R.id.rl_condition);
        android.support.v7.widget.RecyclerView fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2000);
        assertEquals("出院日期", ((TextView) fields.getChildAt(4).findViewById(R.id.tv_title)).getText().toString());
        fields.getChildAt(4).performClick();
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-12-15");
        ((TextView) tab.findViewById(R.id.tv_end_date)).setText("2026-11-20");
        tapIn(R.id.tv_search);
        waitForToast("开始日期不能大于结束日期");
        ((TextView) tab.findViewById(R.id.tv_start_date)).setText("2026-11-20");
        ((TextView) tab.findViewById(R.id.tv_end_date)).setText("2026-12-15");
        tapIn(R.id.tv_search);
        waitUntil(() -> names().equals(List.of("李红")));

        tapIn(R.id.rb_in_hos);
        waitUntil(() -> names().isEmpty());
    }
}
