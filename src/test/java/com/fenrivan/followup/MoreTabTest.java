package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.next;
import static com.fenrivan.followup.Ui.tap;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.DoctBalanceActivity;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.QRCodeActivity;
import com.fenrivan.followup.view.user.DepartmentListSelectActivity;
import com.fenrivan.followup.view.user.EditPersonalInfoActivity;
import com.fenrivan.followup.view.user.EditTextItemActivity;
import com.fenrivan.followup.view.user.HospitalListSelectActivity;
import com.fenrivan.followup.view.user.ProvinceSelectActivity;
import com.fenrivan.followup.view.user.TitleSelectActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import stubserver.Backend;

/** The "more" tab's own screens: my profile, my QR code, bills. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /** The tabs' polling ends with the test, before the next one starts. */
    @org.junit.After
    public void stopPolling() {
        Ui.stopPolling();
    }

    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
        main = Ui.main();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void paid(String id, YearMonth month, int day, String name, double share, String settled) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("doctorId", "1001");
        order.addProperty("name", name);
        order.addProperty("age", 40);
        order.addProperty("type_desc", "图文咨询");
        order.addProperty("pay_date", month.atDay(day) + " 09:00:00");
        order.addProperty("doctor_share_amount", share);
        order.addProperty("salary_pay_flag", settled);
        backend.records.table("billOrders").add(order);
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Picks a month in the bill screen's month list. */
    private static void pickMonth(DoctBalanceActivity bills, String month) {
        tap(bills, R.id.iv_switch_date);
        RecyclerView months = bills.datePopupWindow.getContentView().findViewById(R.id.rv_date);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = months.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(months, 0);
            adapter.onBindViewHolder(holder, i);
            if (month.equals(((TextView) holder.itemView).getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no month " + month);
    }

    @Test
    public void billsShowTheUnpaidBalanceAndEachMonthsIncome() {
        YearMonth now = YearMonth.now();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy年MM月");
        paid("a201", now, 1, "赵敏", 30.0, "N");
        paid("a202", now, 2, "钱进", 25.5, "N");
        paid("a203", now.minusMonths(1), 3, "孙丽", 60.0, "N");

        Ui.tapInTab(main, R.id.rb_more, R.id.ll_bill);
        DoctBalanceActivity bills = next(main, DoctBalanceActivity.class);
        ListView list = bills.findViewById(R.id.lv_data_now);
        waitUntil(() -> "115.5元".equals(text(bills, R.id.tv_unsettled_balance)) && list.getAdapter().getCount() == 2);
        assertEquals(now.format(shown), text(bills, R.id.tv_date));
        assertEquals("2", text(bills, R.id.tv_total_num));
        assertEquals("55.50", text(bills, R.id.tv_total_balance));
        assertEquals("钱进  40岁", row(list, 0, R.id.tv_name));
        assertEquals("+25.50元", row(list, 0, R.id.tv_amount));
        waitUntil(() -> bills.findViewById(R.id.ll_card_unbound).getVisibility() == View.VISIBLE);

        // last month: one order
        pickMonth(bills, now.minusMonths(1).format(shown));
        waitUntil(() -> "60.00".equals(text(bills, R.id.tv_total_balance)));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("孙丽  40岁", row(list, 0, R.id.tv_name));

        // the first month with income is the list's last; a month with none shows nothing
        assertTrue(bills.dateList.get(bills.dateList.size() - 1).equals("2026年09月"));
        pickMonth(bills, "2026年10月");
        waitUntil(() -> "0".equals(text(bills, R.id.tv_total_balance)) && list.getAdapter().getCount() == 0);
        assertEquals("0", text(bills, R.id.tv_total_num));
    }

    @Test
    public void myQrCodeShowsWhoIAmAndIsSavedToThePhone() throws Exception {
        Ui.tapInTab(main, R.id.rb_more, R.id.iv_erwei);
        QRCodeActivity qr = next(main, QRCodeActivity.class);
        waitUntil(() -> "王医生".equals(text(qr, R.id.tv_doct_name)));
        assertEquals("内科", text(qr, R.id.tv_doct_dep));
        assertEquals("北京协和医院", text(qr, R.id.tv_doct_hos));
        waitUntil(() -> qr.iv_qrcode.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        tap(qr, R.id.tv_download);
        waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("图片成功保存到"));
        String saved = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().substring("图片成功保存到".length());
        byte[] png = Files.readAllBytes(Paths.get(saved));
        assertEquals("PNG", new String(png, 1, 3, java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** Taps a row of a picker's list of rows. */
    private static void pickRow(RecyclerView rows, int position, int id) {
        waitUntil(() -> rows.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(id).performClick();
    }

    /** Hands the picker's answer back and waits until the profile screen has read the profile again. */
    private static void back(EditPersonalInfoActivity edit, android.app.Activity picker) {
        TextView name = edit.findViewById(R.id.ll_real_name);
        name.setText("");
        if (picker instanceof HospitalListSelectActivity) {
            Ui.forwardResult(edit, 1, picker);
        } else {
            Ui.returnResult(edit, picker);
        }
        waitUntil(() -> name.length() > 0);
    }

    private String doctor(String field) {
        return stubserver.Records.text(backend.records.find("doctors", "doctor_id", "1001"), field);
    }

    private EditTextItemActivity editText(EditPersonalInfoActivity edit, int row, String text) {
        tap(edit, row);
        EditTextItemActivity page = next(edit, EditTextItemActivity.class);
        Ui.type(page, R.id.etTitle, text);
        tap(page, R.id.tvRightImage);
        return page;
    }

    @Test
    public void profileIsChangedThroughItsPickersAndTextPages() {
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_edit_personal_info);
        EditPersonalInfoActivity edit = next(main, EditPersonalInfoActivity.class);
        waitUntil(() -> "主任医师".equals(text(edit, R.id.tv_title)));
        assertEquals("北京协和医院", text(edit, R.id.tv_hospital));

        tap(edit, R.id.ll_title);
        TitleSelectActivity titles = next(edit, TitleSelectActivity.class);
        pickRow(titles.findViewById(R.id.rv_doctor_title), 2, R.id.ll_title_select);
        back(edit, titles);
        assertEquals("主治医师", text(edit, R.id.tv_title));

        tap(edit, R.id.ll_hospital);
        ProvinceSelectActivity provinces = next(edit, ProvinceSelectActivity.class);
        pickRow(provinces.findViewById(R.id.rv_province), 1, R.id.ll_province_select);
        HospitalListSelectActivity hospitals = next(provinces, HospitalListSelectActivity.class);
        ListView found = hospitals.findViewById(R.id.lv_list2);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        org.robolectric.Shadows.shadowOf(found).performItemClick(0);
        back(edit, hospitals);
        assertEquals("上海瑞金医院", text(edit, R.id.tv_hospital));

        tap(edit, R.id.ll_department);
        DepartmentListSelectActivity departments = next(edit, DepartmentListSelectActivity.class);
        ListView first = departments.findViewById(R.id.lv_list1);
        ListView second = departments.findViewById(R.id.lv_list2);
        waitUntil(() -> first.getAdapter().getCount() == 2 && second.getAdapter().getCount() == 2);
        org.robolectric.Shadows.shadowOf(first).performItemClick(1);
        waitUntil(() -> second.getAdapter().getCount() == 1);
        org.robolectric.Shadows.shadowOf(second).performItemClick(0);
        back(edit, departments);
        assertEquals("外科 普外一组", text(edit, R.id.tv_department));

        // the ID card first: the server's profile has no specialty yet, which every save needs
        EditTextItemActivity page = editText(edit, R.id.ll_id_card, "110101198005020021");
        Ui.waitForToast("擅长内容不能为空！");
        page.finish();
        page = editText(edit, R.id.ll_skilled_in, "高血压、冠心病");
        back(edit, page);
        assertEquals("擅长：高血压、冠心病", text(edit, R.id.ll_skilled_in));
        page = editText(edit, R.id.ll_id_card, "110101198005020020");
        Ui.waitForToast("身份证校验失败：身份证无效，不是合法的身份证号码");
        Ui.type(page, R.id.etTitle, "110101198005020021");
        tap(page, R.id.tvRightImage);
        back(edit, page);
        assertEquals("身份证号：110101198005020021", text(edit, R.id.ll_id_card));

        // each save kept what the others had saved
        assertEquals("t3", doctor("title_id"));
        assertEquals("上海瑞金医院", doctor("hos_name"));
        assertEquals("d2s1", doctor("department_sub_id"));
        assertEquals("高血压、冠心病", doctor("goodDisease"));
    }

    @Test
    public void aNewAvatarIsUploadedAndKeptWithTheProfile() throws Exception {
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_edit_personal_info);
        EditPersonalInfoActivity edit = next(main, EditPersonalInfoActivity.class);
        waitUntil(() -> "主任医师".equals(text(edit, R.id.tv_title)));
        org.robolectric.Shadows.shadowOf(edit.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // from the album: the picker hands back a photo on the phone
        tap(edit, R.id.iv_head);
        android.app.AlertDialog choose = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(choose.getListView()).performItemClick(1);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(edit.getFilesDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(me.nereo.multi_image_selector.MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(edit).receiveResult(request.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.List.of(file.getPath()))));

        waitUntil(() -> doctor("fileUuid") != null);
        JsonObject kept = backend.records.find("files", "businessId", doctor("fileUuid"));
        assertEquals("me.png", kept.get("name").getAsString().replaceFirst("^\\d+_", ""));
        try (java.io.InputStream served = new java.net.URL(kept.get("fileUrl").getAsString()).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), served.readAllBytes()));
        }
        // the title, hospital and the rest stay as they were
        assertEquals("t1", doctor("title_id"));
        assertEquals("北京协和医院", doctor("hos_name"));
    }

    @Test
    public void theAvatarWaitsForTheProfileLikeTheOtherRows() {
        // the profile request is refused, so there is no profile to save the new avatar with
        backend.records.table("doctors").removeIf(d -> "1001".equals(d.get("doctor_id").getAsString()));
        Ui.tapInTab(main, R.id.rb_more, R.id.ll_edit_personal_info);
        EditPersonalInfoActivity edit = next(main, EditPersonalInfoActivity.class);
        Ui.waitForToast("医生不存在");
        org.robolectric.Shadows.shadowOf(edit.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(edit, R.id.iv_head);
        android.app.AlertDialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || !shown.isShowing());
    }
}
