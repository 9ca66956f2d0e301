package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.waitForToast;
import static com.fenrivan.followup.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.view.AddBankListActivity;
import com.fenrivan.followup.view.DoctBalanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;

/** The doctor's bank cards, opened from the bills screen. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Ui.backend();
        Ui.signIn();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void save(Dialog dialog) {
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        TextView text = row.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void cardsAreAddedCheckedMadeDefaultAndDeleted() {
        DoctBalanceActivity bills = Robolectric.buildActivity(DoctBalanceActivity.class).setup().get();
        bills.findViewById(R.id.iv_bank_add).performClick();
        AddBankListActivity cards = Ui.next(bills, AddBankListActivity.class);
        ListView list = cards.findViewById(R.id.lv_data);

        cards.findViewById(R.id.ll_add_bank).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, R.id.et_bank_num, "6222020200112345678");
        fill(form, R.id.et_person_num, "110101198005020021");
        fill(form, R.id.et_bank_name, "朝阳支行");
        save(form);
        waitForToast("银行卡号校验失败");
        fill(form, R.id.et_bank_num, "6222020200112345679");
        fill(form, R.id.et_person_num, "110101198005020020");
        save(form);
        waitForToast("身份证无效，不是合法的身份证号码");
        fill(form, R.id.et_person_num, "110101198005020021");
        save(form);
        waitForToast("保存成功");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("中国工商银行  (5679)", row(list, 0, R.id.tv_bank_lastnum));

        // a second card from another bank, picked from the bank list, not the default
        cards.findViewById(R.id.ll_add_bank).performClick();
        form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.ll_pop_healingstr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_sex);
        shadowOf(banks).performItemClick(1);
        form.findViewById(R.id.moren).performClick();
        fill(form, R.id.et_bank_num, "6217000000000012348");
        fill(form, R.id.et_person_num, "310104197506120030");
        fill(form, R.id.et_bank_name, "徐汇支行");
        save(form);
        waitForToast("保存成功");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("中国建设银行  (2348)", row(list, 1, R.id.tv_bank_lastnum));
        assertEquals("", row(list, 1, R.id.tv_moren));

        // the second made the default in its edit form; the first stops being it
        shadowOf(list).performItemClick(1);
        form = ShadowDialog.getLatestDialog();
        assertEquals("徐汇支行", ((TextView) form.findViewById(R.id.et_bank_name)).getText().toString());
        form.findViewById(R.id.moren).performClick();
        save(form);
        waitForToast("保存成功");
        waitUntil(() -> !"".equals(row(list, 1, R.id.tv_moren)));
        assertEquals("", row(list, 0, R.id.tv_moren));

        // a long press deletes a card after the question
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("中国建设银行  (2348)", row(list, 0, R.id.tv_bank_lastnum));
        assertEquals(1, backend.records.table("bankCards").size());
    }
}
