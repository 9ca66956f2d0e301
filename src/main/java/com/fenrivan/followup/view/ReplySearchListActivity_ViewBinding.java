/*
 * Connects the activity's six view fields to the views with matching ids under a root view, and
 * clears them again. The one-argument constructor uses the window's decor view as root, and the
 * two-argument one does the lookups. Each lookup fails with an error naming the field when a view
 * is absent or of the wrong type. unbind may be called once: it drops the target and nulls every
 * field, and a second call throws IllegalStateException.
 */
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.MessageSearchView;

public class ReplySearchListActivity_ViewBinding implements Unbinder {
  private ReplySearchListActivity target;

  @UiThread
  public ReplySearchListActivity_ViewBinding(ReplySearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplySearchListActivity_ViewBinding(ReplySearchListActivity target, View source) {
    this.target = target;

    target.widgetMessageSearch = Utils.findRequiredViewAsType(source, R.id.widget_message_search, "field 'widgetMessageSearch'", MessageSearchView.class);
    target.ivSearchDefault = Utils.findRequiredViewAsType(source, R.id.iv_search_default, "field 'ivSearchDefault'", ImageView.class);
    target.tvSearchDefault = Utils.findRequiredViewAsType(source, R.id.tv_search_default, "field 'tvSearchDefault'", TextView.class);
    target.tvSearchNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_no_data, "field 'tvSearchNoData'", TextView.class);
    target.ivSearchNoData = Utils.findRequiredViewAsType(source, R.id.iv_search_no_data, "field 'ivSearchNoData'", ImageView.class);
    target.ryData = Utils.findRequiredViewAsType(source, R.id.ry_data, "field 'ryData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplySearchListActivity target = this.target;
    // The target reference serves as the bound flag and is cleared before the fields, so a repeat
    // call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetMessageSearch = null;
    target.ivSearchDefault = null;
    target.tvSearchDefault = null;
    target.tvSearchNoData = null;
    target.ivSearchNoData = null;
    target.ryData = null;
  }
}
