/*
 * Binds TitleSelectActivity's rvDoctorTitle field to the view with id rv_doctor_title and clears
 * it again on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.fenrivan.followup.view.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class TitleSelectActivity_ViewBinding implements Unbinder {
  private TitleSelectActivity target;

  public TitleSelectActivity_ViewBinding(TitleSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TitleSelectActivity_ViewBinding(TitleSelectActivity target, View source) {
    this.target = target;

    target.rvDoctorTitle = Utils.findRequiredViewAsType(source, R.id.rv_doctor_title, "field 'rvDoctorTitle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TitleSelectActivity target = this.target;
    // Unbinding works once; a second call finds the target gone and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDoctorTitle = null;
  }
}
