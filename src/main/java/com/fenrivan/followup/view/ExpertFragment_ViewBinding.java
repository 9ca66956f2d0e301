// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.SearchView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ExpertFragment_ViewBinding implements Unbinder {
  private ExpertFragment target;

  @UiThread
  public ExpertFragment_ViewBinding(ExpertFragment target, View source) {
    this.target = target;

    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_expert, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_expert, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.searchView = null;
  }
}
