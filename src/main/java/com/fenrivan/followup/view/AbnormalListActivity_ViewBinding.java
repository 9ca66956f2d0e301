/*
 * Connects AbnormalListActivity's two annotated view fields to the views in its layout and clears
 * them again. The constructor looks up each required id inside the given root view and assigns the
 * result to the matching field. unbind sets those fields to null and may be called only once.
 */
package com.fenrivan.followup.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class AbnormalListActivity_ViewBinding implements Unbinder {
  private AbnormalListActivity target;

  @UiThread
  public AbnormalListActivity_ViewBinding(AbnormalListActivity target) {
    // The activity's decor view is the root searched, so both ids must be present in the layout
    // that was set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbnormalListActivity_ViewBinding(AbnormalListActivity target, View source) {
    this.target = target;

    target.rcyAbnormal = Utils.findRequiredViewAsType(source, R.id.rcy_abnormal, "field 'rcyAbnormal'", RecyclerView.class);
    target.llNoAbnormal = Utils.findRequiredViewAsType(source, R.id.ll_no_abnormal, "field 'llNoAbnormal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbnormalListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyAbnormal = null;
    target.llNoAbnormal = null;
  }
}
