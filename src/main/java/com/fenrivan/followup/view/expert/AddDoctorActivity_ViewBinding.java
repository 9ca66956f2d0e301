/*
 * Fills AddDoctorActivity's view fields from its layout and clears them again on unbind;
 * ButterKnife.bind(this) in the activity finds this class by its name.
 */
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.SearchView;

public class AddDoctorActivity_ViewBinding implements Unbinder {
    private AddDoctorActivity target;

    @UiThread
    public AddDoctorActivity_ViewBinding(AddDoctorActivity target) {
        // Without an explicit root, views are searched from the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDoctorActivity_ViewBinding(AddDoctorActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested class; the
        // quoted field name goes into that message.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
        target.rlChecked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rlChecked'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDoctorActivity target = this.target;
        // A second unbind fails rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.tvOk = null;
        target.tvChecked = null;
        target.rlChecked = null;
        target.recyclerView = null;
    }
}
