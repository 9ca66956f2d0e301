package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenrivan.followup.view.FeedbackDialog;
import com.fenrivan.followup.view.user.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** J11: feedback from the feedback screen (its About caller comes later) and from the feedback dialog. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSentFromTheScreenAndFromTheDialog() {
        Backend backend = Ui.backend();
        Ui.signIn();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(screen, R.id.tv_rightImage);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_content, "希望能导出随访记录");
        type(screen, R.id.et_phone, "13800000001");
        tap(screen, R.id.tv_rightImage);
        waitForToast("反馈成功");
        assertTrue(screen.isFinishing());

        FeedbackDialog dialog = new FeedbackDialog(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), Ui.signIn());
        dialog.show();
        ((TextView) dialog.findViewById(R.id.et_phonenum)).setText("1380000");
        ((TextView) dialog.findViewById(R.id.et_feedback)).setText("列表加载慢");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号格式！", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_phonenum)).setText("");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitForToast("谢谢您的宝贵意见");
        assertEquals(2, backend.records.table("complaints").size());
        assertEquals("1001", backend.records.table("complaints").get(1).get("userId").getAsString());
    }
}
