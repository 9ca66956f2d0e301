// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MassLogListActivity_ViewBinding implements Unbinder {
  private MassLogListActivity target;

  @UiThread
  public MassLogListActivity_ViewBinding(MassLogListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassLogListActivity_ViewBinding(MassLogListActivity target, View source) {
    this.target = target;

    target.tvNumSuccess = Utils.findRequiredViewAsType(source, R.id.tv_num_success, "field 'tvNumSuccess'", TextView.class);
    target.tvNumFailed = Utils.findRequiredViewAsType(source, R.id.tv_num_failed, "field 'tvNumFailed'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MassLogListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumSuccess = null;
    target.tvNumFailed = null;
    target.recyclerView = null;
    target.llNoData = null;
  }
}
