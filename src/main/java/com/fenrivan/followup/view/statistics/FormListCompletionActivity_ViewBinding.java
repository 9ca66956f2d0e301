// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class FormListCompletionActivity_ViewBinding implements Unbinder {
  private FormListCompletionActivity target;

  @UiThread
  public FormListCompletionActivity_ViewBinding(FormListCompletionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormListCompletionActivity_ViewBinding(FormListCompletionActivity target, View source) {
    this.target = target;

    target.tvFormName = Utils.findRequiredViewAsType(source, R.id.tv_form_name, "field 'tvFormName'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvTableTitle = Utils.findRequiredViewAsType(source, R.id.tv_table_title, "field 'tvTableTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.tvSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_form_list, "field 'recyclerView'", RecyclerView.class);
    target.rlCheckAll = Utils.findRequiredViewAsType(source, R.id.rl_check_all, "field 'rlCheckAll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormListCompletionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFormName = null;
    target.tvDoctorName = null;
    target.tvTableTitle = null;
    target.swipeLayout = null;
    target.cbCheckAll = null;
    target.tvTip = null;
    target.tvSend = null;
    target.recyclerView = null;
    target.rlCheckAll = null;
  }
}
