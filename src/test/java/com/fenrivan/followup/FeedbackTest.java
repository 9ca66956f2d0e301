package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrivan.followup.view.user.AboutActivity;
import com.fenrivan.followup.view.user.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Feedback, sent from the screen the About page's title button opens (settings, 关于). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @org.junit.After
    public void tearDown() {
        Ui.stopPolling();
    }

    @Test
    public void feedbackIsSentFromTheAboutPage() {
        Backend backend = Ui.backend();
        com.fenrivan.followup.view.MainActivity main = Ui.main(R.id.rb_more);
        tap(main, R.id.ll_setting);
        com.fenrivan.followup.view.SetingActivity settings = next(main, com.fenrivan.followup.view.SetingActivity.class);
        tap(settings, R.id.ll_new_about);
        AboutActivity about = next(settings, AboutActivity.class);
        tap(about, R.id.tv_rightImage);
        FeedbackActivity screen = next(about, FeedbackActivity.class);
        tap(screen, R.id.tv_rightImage);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_content, "希望能导出随访记录");
        type(screen, R.id.et_phone, "13800000001");
        tap(screen, R.id.tv_rightImage);
        waitForToast("反馈成功");
        assertTrue(screen.isFinishing());
        assertEquals(1, backend.records.table("complaints").size());
        assertEquals("希望能导出随访记录", backend.records.table("complaints").get(0).get("complsContent").getAsString());
    }
}
