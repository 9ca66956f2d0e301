package com.fenrivan.followup.view.statistics;

import android.view.View;
import android.widget.CompoundButton;
import android.support.v7.widget.RecyclerView;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

/**
 * Binds FormListActivity's view fields (by the ids of its layout) and routes its click, check
 * and toggle handlers, in the style of the checked-in bindings.
 */
public class FormListActivity_ViewBinding implements Unbinder {
  private FormListActivity target;

  private final java.util.List<View> listened = new java.util.ArrayList<>();

  public FormListActivity_ViewBinding(final FormListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_form_list, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rlCheckAll = Utils.findRequiredViewAsType(source, R.id.rl_check_all, "field 'rlCheckAll'", RelativeLayout.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvFormName = Utils.findRequiredViewAsType(source, R.id.tv_form_name, "field 'tvFormName'", TextView.class);
    target.tvTableTitle = Utils.findRequiredViewAsType(source, R.id.tv_table_title, "field 'tvTableTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    View.OnClickListener onClickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    listen(source, R.id.tv_send, "method 'onClick'").setOnClickListener(onClickListener);
  }

  private View listen(View source, int id, String what) {
    View view = Utils.findRequiredView(source, id, what);
    listened.add(view);
    return view;
  }

  @Override
  public void unbind() {
    FormListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.rlCheckAll = null;
    target.cbCheckAll = null;
    target.tvDoctorName = null;
    target.tvFormName = null;
    target.tvTableTitle = null;
    target.tvTip = null;
    target.tvSend = null;
    for (View view : listened) {
      view.setOnClickListener(null);
      if (view instanceof CompoundButton) {
        ((CompoundButton) view).setOnCheckedChangeListener(null);
      }
    }
    listened.clear();
  }
}
