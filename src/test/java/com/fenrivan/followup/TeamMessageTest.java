package com.fenrivan.followup;

import static com.fenrivan.followup.ExpertTest.row;
import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.MessageListActivity;
import com.fenrivan.followup.view.ReplyListActivity;
import com.fenrivan.followup.view.TeamMessageActivity;
import com.fenrivan.followup.view.message.TeamMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

/** The team members' patient messages, from the message tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamMembersPatientMessagesOpenAndAreMarkedRead() {
        Backend backend = Ui.backend();
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_message);
        tap(main, R.id.rl_team);
        RecyclerView members = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments()) {
            members = f instanceof TeamMessageFragment ? f.getView().findViewById(R.id.recyclerView) : members;
        }
        RecyclerView list = members;
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_no_msg).getVisibility());
        View zhang = row(list, 1);
        assertEquals("张医生", text(zhang, R.id.tv_doctor_name));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.iv_red_point).getVisibility());

        // a member without patient messages opens nothing
        row(list, 0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        zhang.performClick();
        MessageListActivity messages = next(main, MessageListActivity.class);
        RecyclerView inbox = messages.findViewById(R.id.rec_message);
        waitUntil(() -> inbox.getAdapter().getItemCount() >= 2);
        assertEquals("张医生", ((TextView) messages.findViewById(R.id.tv_centerTitle)).getText().toString());
        View newest = row(inbox, 0);
        assertEquals("最近血压有点高，需要加药吗？", text(newest, R.id.tv_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_red_point).getVisibility());
        assertEquals(View.INVISIBLE, row(inbox, 1).findViewById(R.id.iv_red_point).getVisibility());

        newest.performClick();
        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("u9001", reply.getStringExtra("userId"));
        waitUntil(() -> "Y".equals(backend.records.find("csmMessages", "id", "h601").get("status").getAsString()));
    }

    @Test
    public void theMoreTabsTeamMessagesListTheMembers() {
        Ui.backend();
        Ui.signIn();
        MainActivity main = Ui.main();
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_team_msg);
        TeamMessageActivity team = next(main, TeamMessageActivity.class);
        RecyclerView list = team.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张医生", text(row(list, 1), R.id.tv_doctor_name));
    }
}
