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
import com.fenrivan.followup.widget.MessageSearchView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PersonalMessageFragment_ViewBinding implements Unbinder {
  private PersonalMessageFragment target;

  @UiThread
  public PersonalMessageFragment_ViewBinding(PersonalMessageFragment target, View source) {
    this.target = target;

    target.widgetMessageSearch = Utils.findRequiredViewAsType(source, R.id.widgetMessageSearch, "field 'widgetMessageSearch'", MessageSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetMessageSearch = null;
    target.recyclerView = null;
    target.llNoOrder = null;
  }
}
