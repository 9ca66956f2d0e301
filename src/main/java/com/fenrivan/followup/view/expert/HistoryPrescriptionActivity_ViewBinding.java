/*
 * ButterKnife view binding for HistoryPrescriptionActivity. The constructor looks up four views by
 * id inside the source view and assigns them to the activity's fields. findRequiredViewAsType
 * throws if a view is missing or has another type. unbind clears those fields and the target, and
 * it may run only once.
 */
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class HistoryPrescriptionActivity_ViewBinding implements Unbinder {
  private HistoryPrescriptionActivity target;

  @UiThread
  public HistoryPrescriptionActivity_ViewBinding(HistoryPrescriptionActivity target) {
    // With no source given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryPrescriptionActivity_ViewBinding(HistoryPrescriptionActivity target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rcyPrescription = Utils.findRequiredViewAsType(source, R.id.rcy_prescription, "field 'rcyPrescription'", RecyclerView.class);
    target.llNoPrescription = Utils.findRequiredViewAsType(source, R.id.ll_no_prescription, "field 'llNoPrescription'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryPrescriptionActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails instead of running
    // again.
    this.target = null;

    target.llTitle = null;
    target.rcyPrescription = null;
    target.llNoPrescription = null;
    target.tvSend = null;
  }
}
