// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MassLogActivity_ViewBinding implements Unbinder {
  private MassLogActivity target;

  private View view2131427551;

  private View view2131427552;

  private View view2131427408;

  @UiThread
  public MassLogActivity_ViewBinding(MassLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassLogActivity_ViewBinding(final MassLogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pre_date, "field 'tvPreDate' and method 'onViewClicked'");
    target.tvPreDate = Utils.castView(view, R.id.tv_pre_date, "field 'tvPreDate'", TextView.class);
    view2131427551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_date, "field 'tvLastDate' and method 'onViewClicked'");
    target.tvLastDate = Utils.castView(view, R.id.tv_last_date, "field 'tvLastDate'", TextView.class);
    view2131427552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbSms = Utils.findRequiredViewAsType(source, R.id.cb_sms, "field 'cbSms'", CheckBox.class);
    target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'cbWeixin'", CheckBox.class);
    target.cbSuccess = Utils.findRequiredViewAsType(source, R.id.cb_success, "field 'cbSuccess'", CheckBox.class);
    target.cbFailed = Utils.findRequiredViewAsType(source, R.id.cb_failed, "field 'cbFailed'", CheckBox.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view2131427408 = view;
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
    MassLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreDate = null;
    target.tvLastDate = null;
    target.cbSms = null;
    target.cbWeixin = null;
    target.cbSuccess = null;
    target.cbFailed = null;
    target.etName = null;
    target.etPhone = null;

    view2131427551.setOnClickListener(null);
    view2131427551 = null;
    view2131427552.setOnClickListener(null);
    view2131427552 = null;
    view2131427408.setOnClickListener(null);
    view2131427408 = null;
  }
}
