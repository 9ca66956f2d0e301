package com.fenrivan.followup.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binding for OfficeActivity; the class binds no views, so there is nothing to set or clear.
 */
public class OfficeActivity_ViewBinding implements Unbinder {
  private OfficeActivity target;

  @UiThread
  public OfficeActivity_ViewBinding(OfficeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficeActivity_ViewBinding(OfficeActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
