/*
 * Connects the activity's view fields to the layout views with matching ids, and clears them
 * again. The one-argument constructor uses the window's decor view as the root to search. The
 * two-argument constructor looks up each field with Utils.findRequiredViewAsType, which fails with
 * the quoted field description if a view is missing or of another type. unbind clears target
 * first, so a second call throws IllegalStateException, then sets every field back to null.
 */
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.MessageSearchView;

public class TeamToSingleReplySearchListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind to mark the bindings as cleared.
   */
  private TeamToSingleReplySearchListActivity target;

  @UiThread
  public TeamToSingleReplySearchListActivity_ViewBinding(
      TeamToSingleReplySearchListActivity target) {
    // With the decor view as the root, ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamToSingleReplySearchListActivity_ViewBinding(TeamToSingleReplySearchListActivity target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.widgetMessageSearch = Utils.findRequiredViewAsType(source, R.id.widget_message_search, "field 'widgetMessageSearch'", MessageSearchView.class);
    target.ivSearchDefault = Utils.findRequiredViewAsType(source, R.id.iv_search_default, "field 'ivSearchDefault'", ImageView.class);
    target.tvSearchDefault = Utils.findRequiredViewAsType(source, R.id.tv_search_default, "field 'tvSearchDefault'", TextView.class);
    target.tvSearchNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_no_data, "field 'tvSearchNoData'", TextView.class);
    target.ivSearchNoData = Utils.findRequiredViewAsType(source, R.id.iv_search_no_data, "field 'ivSearchNoData'", ImageView.class);
    target.ryData = Utils.findRequiredViewAsType(source, R.id.ry_data, "field 'ryData'", RecyclerView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'ivUserPhoto'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", ConstraintLayout.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamToSingleReplySearchListActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any later call.
    this.target = null;

    // Nulling each field means the activity no longer references the views after unbinding.
    target.widgetMessageSearch = null;
    target.ivSearchDefault = null;
    target.tvSearchDefault = null;
    target.tvSearchNoData = null;
    target.ivSearchNoData = null;
    target.ryData = null;
    target.ivLeft = null;
    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.llUser = null;
    target.ivDivider = null;
  }
}
