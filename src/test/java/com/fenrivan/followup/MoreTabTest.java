package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

/** The "more" tab: J12 name, avatar and dots, J14 acting team, J16 share, J38 recheck reminders. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMoreTabShowsTheDoctorFromTheServerAndTheUnreadDots() {
        backend.records.find("doctors", "doctor_id", "1001").addProperty("name", "王建国");
        backend.records.find("doctors", "doctor_id", "1001").addProperty("avatar_url", "http://uploads.example/uploadfile/g-head.png");
        MainActivity main = Ui.main(R.id.rb_more);
        waitUntil(() -> "王建国".equals(text(main, R.id.tv_personName)));
        assertEquals("http://uploads.example/uploadfile/g-head.png", main.findViewById(R.id.iv_head_person).getTag(R.id.image_url));
        waitUntil(() -> main.findViewById(R.id.iv_red_bd_point_abnormal).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_bd_point).getVisibility());
    }
}
