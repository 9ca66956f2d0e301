// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  private View view2131427514;

  private View view2131427515;

  private View view2131427513;

  private View view2131427476;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onViewClicked'");
    target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    view2131427514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_group, "field 'tvQuitGroup' and method 'onViewClicked'");
    target.tvQuitGroup = Utils.castView(view, R.id.tv_quit_group, "field 'tvQuitGroup'", TextView.class);
    view2131427515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131427513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view2131427476 = view;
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
    GroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvGroupName = null;
    target.tvQuitGroup = null;

    view2131427514.setOnClickListener(null);
    view2131427514 = null;
    view2131427515.setOnClickListener(null);
    view2131427515 = null;
    view2131427513.setOnClickListener(null);
    view2131427513 = null;
    view2131427476.setOnClickListener(null);
    view2131427476 = null;
  }
}
