/*
 * Binds the province RecyclerView for ProvinceSelectActivity by looking up rv_province, by default
 * in the window's decor view.
 */
package com.fenrivan.followup.view.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class ProvinceSelectActivity_ViewBinding implements Unbinder {
  private ProvinceSelectActivity target;

  public ProvinceSelectActivity_ViewBinding(ProvinceSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProvinceSelectActivity_ViewBinding(ProvinceSelectActivity target, View source) {
    this.target = target;

    target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProvinceSelectActivity target = this.target;
    // A second unbind throws instead of doing nothing. The target reference is cleared before its
    // view field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProvince = null;
  }
}
