package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.entity.dossier.CsmTopic;
import com.fenrivan.followup.view.TopicAndUserListActivity;
import com.fenrivan.followup.view.TopicUserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

/** Patients by topic: the legacy lists, which nothing in the app opens (started here with their topic). */
@RunWith(RobolectricTestRunner.class)
public class TopicPatientsTest {

    private static List<String> names(ListView list) {
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_family_name)).getText().toString());
        }
        return names;
    }

    private static Intent topic(Class<?> screen, String id) {
        CsmTopic topic = new CsmTopic();
        topic.id = id;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("csmTopic", topic);
    }

    @Test
    public void patientsAreBrowsedByTopicSearchedAndDeleted() {
        Backend backend = Ui.backend();
        Ui.signIn();
        TopicAndUserListActivity all = Robolectric.buildActivity(TopicAndUserListActivity.class, topic(TopicAndUserListActivity.class, "")).setup().get();
        ListView list = all.findViewById(R.id.lv_data_swip);
        ViewGroup bar = all.findViewById(R.id.hv_topic);
        waitUntil(() -> names(list).size() == 4 && bar.getChildCount() == 4);
        assertEquals("高血压随访", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(1).performClick();
        waitUntil(() -> names(list).equals(List.of("李红", "张强")));
        bar.getChildAt(0).performClick();
        waitUntil(() -> names(list).size() == 4);
        type(all, R.id.et_searchtext, "李");
        tap(all, R.id.iv_search);
        waitUntil(() -> names(list).equals(List.of("李红")));

        TopicUserListActivity one = Robolectric.buildActivity(TopicUserListActivity.class, topic(TopicUserListActivity.class, "h301")).setup().get();
        ListView patients = one.findViewById(R.id.lv_data_swip);
        waitUntil(() -> names(patients).equals(List.of("李红", "张强")));
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) patients.getAdapter()).getWrappedAdapter();
        rows.getView(1, null, patients).findViewById(R.id.btn_rows_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功!");
        assertEquals(List.of("李红"), names(patients));
        assertEquals(null, backend.records.find("dossiers", "id", "d9002"));
    }
}
