// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PhotoTextSettingActivity_ViewBinding implements Unbinder {
  private PhotoTextSettingActivity target;

  @UiThread
  public PhotoTextSettingActivity_ViewBinding(PhotoTextSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoTextSettingActivity_ViewBinding(PhotoTextSettingActivity target, View source) {
    this.target = target;

    target.rlConsultPrice = Utils.findRequiredViewAsType(source, R.id.rl_consult_price, "field 'rlConsultPrice'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnToggle = Utils.findRequiredViewAsType(source, R.id.btn_toggle, "field 'btnToggle'", ToggleButton.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoTextSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlConsultPrice = null;
    target.tvTip = null;
    target.tvPrice = null;
    target.btnToggle = null;
    target.llContent = null;
  }
}
