// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.dossier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AdvDetailActivity_ViewBinding implements Unbinder {
  private AdvDetailActivity target;

  @UiThread
  public AdvDetailActivity_ViewBinding(AdvDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvDetailActivity_ViewBinding(AdvDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
