package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.type;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.entity.Consult;
import com.fenrivan.followup.view.MenuActivity;
import com.fenrivan.followup.view.PhoneConsultDetailActivity;
import com.fenrivan.followup.view.office.PhoneTextAdapter;
import com.fenrivan.followup.view.office.PhotoTextActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;
import stubserver.Records;

/** The consult orders: phone-consult orders (the more tab's 订单), answering a photo-text order (texts and a picture). */
@RunWith(RobolectricTestRunner.class)
public class ConsultOrdersTest {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneOrdersAreListedAndOpened() {
        com.fenrivan.followup.view.MainActivity main = Ui.main();
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_order);
        MenuActivity orders = next(main, MenuActivity.class);
        ListView list = orders.findViewById(R.id.lv_data);
        waitUntil(() -> orders.mListData.size() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单号：b202", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        shadowOf(list).performItemClick(1);
        PhoneConsultDetailActivity detail = next(orders, PhoneConsultDetailActivity.class);
        waitUntil(() -> "张强".equals(text(detail, R.id.tv_name)));
        assertEquals("男", text(detail, R.id.tv_sex));
        assertEquals("未约定通话时间", text(detail, R.id.tv_date));

        shadowOf(list).performItemClick(0);
        PhoneConsultDetailActivity first = next(orders, PhoneConsultDetailActivity.class);
        waitUntil(() -> "李红".equals(text(first, R.id.tv_name)));
        assertEquals("2026-12-13 15:00", text(first, R.id.tv_date));
        assertEquals("50", text(first, R.id.tv_costs));
        assertEquals("创建时间：2026-12-10 09:30", text(first, R.id.tv_create_time));
    }

    @Test
    public void aPhotoTextOrderIsAnswered() throws IOException {
        Intent intent = new Intent().putExtra("orderNo", "b301");
        PhotoTextActivity thread = Robolectric.buildActivity(PhotoTextActivity.class, intent).setup().get();
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        PhoneTextAdapter adapter = (PhoneTextAdapter) replies.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 1);

        // a cleared box cannot be sent
        type(thread, R.id.et_content, "请");
        type(thread, R.id.et_content, "");
        assertFalse(thread.findViewById(R.id.tv_send).isEnabled());

        type(thread, R.id.et_content, "轻微红肿常见，请保持伤口干燥。");
        tap(thread, R.id.tv_send);
        waitUntil(() -> adapter.getItemCount() == 2);
        type(thread, R.id.et_content, "如有发热或渗液，请尽快来院复查。");
        tap(thread, R.id.tv_send);
        waitUntil(() -> adapter.getItemCount() == 3);
        Consult last = adapter.getData().get(2);
        assertEquals("D", last.replyFrom);
        assertEquals("王医生", last.name);
        assertEquals("如有发热或渗液，请尽快来院复查。", last.replyContent);
        assertEquals("", text(thread, R.id.et_content));

        // a picture from the gallery: uploaded, sent as the reply, served back at its URL
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(thread, R.id.iv_add);
        tap(thread, R.id.ll_photo);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wound.png");
        Files.copy(Paths.get("src/main/res/drawable/bg_item_dossier.png"), photo.toPath());
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(thread).receiveResult(shadowOf(thread).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        waitUntil(() -> adapter.getItemCount() == 4);
        String url = adapter.getData().get(3).attachmentUrl;
        JsonObject file = backend.records.find("files", "uploadAttachmentUrl", url);
        assertEquals("OR", Records.text(file, "businessType"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Base64.getDecoder().decode(Records.text(file, "data")), served.readAllBytes());
        }
        assertEquals(4, backend.records.where("consultReplies", "orderNo", "b301").size());
    }

    @Test
    public void anUnknownOrderIsToldAndNoOrdersShowTheEmptyView() {
        Intent unknown = new Intent().putExtra("order_no", "b299");
        Robolectric.buildActivity(PhoneConsultDetailActivity.class, unknown).setup();
        Ui.waitForToast("订单不存在");

        backend.records.table("phoneOrders").clear();
        MenuActivity orders = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitUntil(() -> orders.findViewById(R.id.rl_content_view).getVisibility() == View.VISIBLE);
        assertEquals(0, orders.mListData.size());
    }
}
