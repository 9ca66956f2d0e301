/*
 * Finds each view that FormListInClassActivity binds by id and assigns it to the activity's
 * fields. It routes tv_send clicks to the activity's onClick through a debouncing listener. unbind
 * nulls those fields, detaches the click listener and can be called only once.
 */
package com.fenrivan.followup.view.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class FormListInClassActivity_ViewBinding implements Unbinder {
    private FormListInClassActivity target;
    private View tvSendView;

    @UiThread
    public FormListInClassActivity_ViewBinding(FormListInClassActivity target) {
        // The window's decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormListInClassActivity_ViewBinding(final FormListInClassActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        // The view is kept so unbind can remove its click listener.
        tvSendView = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                    target.onClick(clickedView);
            }
        });
        target.tvFormName = Utils.findRequiredViewAsType(source, R.id.tv_form_name, "field 'tvFormName'", TextView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvTableTitle = Utils.findRequiredViewAsType(source, R.id.tv_table_title, "field 'tvTableTitle'", TextView.class);
        target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbCheckAll'", CheckBox.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.rlCheckAll = Utils.findRequiredViewAsType(source, R.id.rl_check_all, "field 'rlCheckAll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormListInClassActivity target = this.target;
        // A second unbind throws, because the target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeLayout = null;
        target.tvSend = null;
        target.tvFormName = null;
        target.tvDoctorName = null;
        target.tvTableTitle = null;
        target.cbCheckAll = null;
        target.tvTip = null;
        target.rlCheckAll = null;

        // Removing the listener stops the view from holding the activity through the anonymous
        // listener.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
