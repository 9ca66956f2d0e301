package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * What the tests do as a user and as the system: start the backend stand-in, type, tap, start the
 * screen the app asks for, and wait for background answers while the main looper runs.
 */
final class Ui {
    private Ui() {
    }

    /** The backend stand-in, back at its seed. */
    static Backend backend() {
        Backend backend = Backend.start();
        backend.records.reset();
        return backend;
    }

    /** The seed doctor signed in through the login screen (which logs in by itself once the password is saved). */
    static com.fenrivan.followup.entity.user.DoctorInfo signIn() {
        com.fenrivan.followup.view.LoginActivity login =
                Robolectric.buildActivity(com.fenrivan.followup.view.LoginActivity.class).setup().get();
        if (com.fenrivan.followup.service.PrefManager.getPwd(login).isEmpty()) {
            type(login, R.id.et_login_name, "13800000001");
            type(login, R.id.et_login_pass, "abc123");
            tap(login, R.id.btn_login_button);
        }
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(com.fenrivan.followup.view.MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return com.fenrivan.base.MyApplication.getInstance().getCurrDoctorICare();
    }

    /** Waits, bounded, for the condition; one that reads a screen part not made yet is not met yet. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (met(condition)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    private static boolean met(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException notMadeYet) {
            return false;
        }
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that {@code from} asked to start, checked to be {@code type}, and started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished picker's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity picker) {
        waitUntil(picker::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second tap on a NoDoubleClickListener button comes a second later, as a person's would. */
    static void tapAgain(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1000);
        tap(activity, id);
    }
    /** Opens a wheel picker by tapping a field, turns its wheels to the given rows and confirms. */
    static void pickWheels(Activity activity, int field, int... rows) {
        tap(activity, field);
        int[] wheels = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < rows.length; i++) {
            ((com.bigkoo.pickerview.lib.WheelView) activity.findViewById(wheels[i])).setCurrentItem(rows[i]);
        }
        tap(activity, R.id.btnSubmit);
    }

    /** Taps a field that opens a bottom list dialog and picks the row with the label. */
    static void chooseBottom(android.support.v4.app.FragmentActivity activity, int field, String label) {
        tap(activity, field);
        java.util.List<android.support.v4.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        android.widget.ListView list = shown.get(shown.size() - 1).getView().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list row as the adapter binds it, joined by spaces. */
    @SuppressWarnings("unchecked")
    static String rowText(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        StringBuilder text = new StringBuilder();
        collect(holder.itemView, text);
        return text.toString();
    }

    static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The page in a web view has loaded, as its client hears it. */
    static void finishLoading(android.webkit.WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first web view in a view's tree, or null. */
    static android.webkit.WebView webViewIn(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webViewIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a field that opens a picker screen, taps its row and hands the answer back; the field's text. */
    static String pickScreen(Activity form, int field, Class<? extends Activity> picker, int listId, int row) {
        tap(form, field);
        Activity screen = next(form, picker);
        android.widget.ListView list = screen.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row && list.getOnItemClickListener() != null);
        shadowOf(list).performItemClick(row);
        returnResult(form, screen);
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    /** The main screen after the login, its tabs built. */
    static com.fenrivan.followup.view.MainActivity main() {
        com.fenrivan.followup.view.MainActivity main = Robolectric.buildActivity(com.fenrivan.followup.view.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks a tab of the main screen and taps a view of its page. */
    static void tapInTab(Activity main, int tab, int id) {
        tap(main, tab);
        tap(main, id);
    }

    /**
     * Hands a picker's result to the screen that asked the picker's opener for it, as the system
     * does for a result forwarded past a screen that has closed.
     */
    static void forwardResult(Activity caller, int requestCode, Activity picker) {
        waitUntil(picker::isFinishing);
        assertNotNull(shadowOf(caller).getNextStartedActivityForResult());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, shadowOf(picker).getResultCode()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(picker).getResultIntent()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a recycler list, laid out on a tall screen. */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static android.view.View rowView(android.support.v7.widget.RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    static String rowText(android.support.v7.widget.RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    /** Presses a button of the alert dialog shown last. */
    static void answerDialog(int button) {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Ends the screens' timers (polling), which would otherwise run on into the next test. */
    static void stopPolling() {
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
    }

    /** The main screen after the seed doctor's login, showing the tab {@code tabId}. */
    static com.fenrivan.followup.view.MainActivity main(int tabId) {
        signIn();
        com.fenrivan.followup.view.MainActivity main = Robolectric.buildActivity(com.fenrivan.followup.view.MainActivity.class).setup().get();
        tap(main, tabId);
        return main;
    }

    /** The dossier tab's page of the main screen. */
    static android.view.View dossierTab(com.fenrivan.followup.view.MainActivity main) {
        tap(main, R.id.rb_dossier);
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.fenrivan.followup.view.PageFragment2) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dossier tab");
    }

    /** A patient's visit list, opened from the patient's row on the dossier tab. */
    static com.fenrivan.followup.view.HealingListActivity visitsOf(String patient) {
        com.fenrivan.followup.view.MainActivity main = main();
        android.widget.ListView list = dossierTab(main).findViewById(R.id.lv_data);
        android.view.View[] row = {null};
        waitUntil(() -> {
            android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                android.view.View shown = rows.getView(i, null, list);
                if (patient.equals(text(shown, R.id.tv_dossier_name).strip())) {
                    row[0] = shown;
                    return true;
                }
            }
            return false;
        });
        row[0].findViewById(R.id.ll_zhenduan).performClick();
        com.fenrivan.followup.view.HealingListActivity visits = next(main, com.fenrivan.followup.view.HealingListActivity.class);
        waitUntil(() -> visits.mAdapter.getCount() > 0);
        return visits;
    }

    /** A patient's visit, the {@code row}th of the visit list opened from the dossier tab, loaded. */
    static com.fenrivan.followup.view.FindCourseByHealingActivity visitOf(String patient, int row) {
        com.fenrivan.followup.view.HealingListActivity visits = visitsOf(patient);
        shadowOf((android.widget.ListView) visits.findViewById(R.id.lv_data)).performItemClick(row);
        com.fenrivan.followup.view.FindCourseByHealingActivity visit = next(visits, com.fenrivan.followup.view.FindCourseByHealingActivity.class);
        waitUntil(() -> visit.dossier != null);
        return visit;
    }

    /** The new-dossier form, opened from the dossier tab's "添加病历" panel by its typed ({@code R.id.ll_text}) or photo entry. */
    static com.fenrivan.followup.view.dossier.AddDossierActivity newDossier(int entry) {
        com.fenrivan.followup.view.MainActivity main = main();
        dossierTab(main);
        tap(main, R.id.tv_add_medical_record);
        tap(main, entry);
        return next(main, com.fenrivan.followup.view.dossier.AddDossierActivity.class);
    }

    /** The message tab's doctor conversations, loaded: the group (newest), the expert and the special class. */
    static android.support.v7.widget.RecyclerView doctorConversations(com.fenrivan.followup.view.MainActivity main) {
        tap(main, R.id.rb_message);
        tap(main, R.id.rl_doctor);
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.fenrivan.followup.view.message.MessageFragmentNew) {
                for (android.support.v4.app.Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof com.fenrivan.followup.view.message.DoctorMessageFragment) {
                        android.support.v7.widget.RecyclerView list = child.getView().findViewById(R.id.recyclerView);
                        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
                        return list;
                    }
                }
            }
        }
        throw new AssertionError("no doctor message tab");
    }
}
