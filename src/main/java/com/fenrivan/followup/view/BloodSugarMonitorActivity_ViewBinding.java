// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class BloodSugarMonitorActivity_ViewBinding implements Unbinder {
  private BloodSugarMonitorActivity target;

  @UiThread
  public BloodSugarMonitorActivity_ViewBinding(BloodSugarMonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodSugarMonitorActivity_ViewBinding(BloodSugarMonitorActivity target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodSugarMonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
  }
}
