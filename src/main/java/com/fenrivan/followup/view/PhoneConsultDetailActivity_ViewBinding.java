// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PhoneConsultDetailActivity_ViewBinding implements Unbinder {
  private PhoneConsultDetailActivity target;

  @UiThread
  public PhoneConsultDetailActivity_ViewBinding(PhoneConsultDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneConsultDetailActivity_ViewBinding(PhoneConsultDetailActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvCosts = Utils.findRequiredViewAsType(source, R.id.tv_costs, "field 'tvCosts'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.ll_photos, "field 'llPhotos'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneConsultDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvCosts = null;
    target.tvDesc = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.ivCall = null;
    target.tvCreateTime = null;
    target.llPhotos = null;
  }
}
