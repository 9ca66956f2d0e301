/*
 * Binds the three views AbnormalMessageFragment uses. The constructor looks each one up by id in
 * source and stores it in the fragment's field; findRequiredViewAsType throws if a view is missing
 * or of the wrong type.
 */
package com.fenrivan.followup.view.message;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.MessageSearchView;

public class AbnormalMessageFragment_ViewBinding implements Unbinder {
    private AbnormalMessageFragment target;

    @UiThread
    public AbnormalMessageFragment_ViewBinding(AbnormalMessageFragment target, View source) {
        this.target = target;

        target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
        target.rcyAbnormal = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rcyAbnormal'", RecyclerView.class);
        target.widgetMessageSearch = Utils.findRequiredViewAsType(source, R.id.widget_message_search, "field 'widgetMessageSearch'", MessageSearchView.class);
    }

    @Override
    public void unbind() {
        AbnormalMessageFragment target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Setting the fields to null releases the fragment's references to the view hierarchy.
        target.llNoOrder = null;
        target.rcyAbnormal = null;
        target.widgetMessageSearch = null;
    }
}
