package com.fenrivan.followup.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

/**
 * Binding for TeamMessageActivity; sets recyclerView from R.id.recyclerView and throws if that
 * view is missing.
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

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeamMessageActivity target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
