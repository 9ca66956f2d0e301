/*
 * Binds a PushPlanActivity's expandable list and its OK and cancel text views from a root view,
 * and sends taps on either button to the activity's single onViewClicked handler. unbind later
 * releases these views. The constructor that takes only the activity searches its window's decor
 * view, so the content view must already be in place.
 */
package com.fenrivan.followup.view.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class PushPlanActivity_ViewBinding implements Unbinder {
  private PushPlanActivity target;

  private View view2131166602;

  private View view2131166425;

  @UiThread
  public PushPlanActivity_ViewBinding(PushPlanActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushPlanActivity_ViewBinding(final PushPlanActivity target, View source) {
    this.target = target;

    View view;
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.elv_list, "field 'mExpandableListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    // The OK view is kept in a field so unbind can detach its listener later.
    view2131166602 = view;
    // The tapped view is passed on, so the single shared handler can tell OK from cancel by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is bound for cancel, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131166425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushPlanActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.mTvOk = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    view2131166602.setOnClickListener(null);
    view2131166602 = null;
    view2131166425.setOnClickListener(null);
    view2131166425 = null;
  }
}
