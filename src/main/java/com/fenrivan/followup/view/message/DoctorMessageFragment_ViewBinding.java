// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class DoctorMessageFragment_ViewBinding implements Unbinder {
  private DoctorMessageFragment target;

  @UiThread
  public DoctorMessageFragment_ViewBinding(DoctorMessageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llNoOrder = null;
  }
}
