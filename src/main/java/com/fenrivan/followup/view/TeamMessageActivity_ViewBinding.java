package com.fenrivan.followup.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binding for TeamMessageActivity; the class binds no views, so there is nothing to set or clear.
 */
public class TeamMessageActivity_ViewBinding implements Unbinder {
  private TeamMessageActivity target;

  @UiThread
  public TeamMessageActivity_ViewBinding(TeamMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMessageActivity_ViewBinding(TeamMessageActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
