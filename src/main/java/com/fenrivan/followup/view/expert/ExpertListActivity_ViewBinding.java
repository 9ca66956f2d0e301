/*
 * Connects ExpertListActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity's window decor view. Each lookup is required, so
 * a missing id or a wrong view type fails at bind time. unbind nulls every field and may be called
 * only once.
 */
package com.fenrivan.followup.view.expert;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.SearchView;

public class ExpertListActivity_ViewBinding implements Unbinder {
    private ExpertListActivity target;

    public ExpertListActivity_ViewBinding(ExpertListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExpertListActivity_ViewBinding(ExpertListActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
        target.rlChecked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rlChecked'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
        target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExpertListActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.tvOk = null;
        target.tvChecked = null;
        target.rlChecked = null;
        target.recyclerView = null;
        target.tvNoMsg = null;
        target.llNoOrder = null;
    }
}
