// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.SearchView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MedicalRecordListActivity_ViewBinding implements Unbinder {
  private MedicalRecordListActivity target;

  @UiThread
  public MedicalRecordListActivity_ViewBinding(MedicalRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalRecordListActivity_ViewBinding(MedicalRecordListActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlChecked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rlChecked'", RelativeLayout.class);
    target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.rlChecked = null;
    target.tvChecked = null;
    target.tvOk = null;
  }
}
