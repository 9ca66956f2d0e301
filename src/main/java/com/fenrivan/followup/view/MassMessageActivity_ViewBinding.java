// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MassMessageActivity_ViewBinding implements Unbinder {
  private MassMessageActivity target;

  private View view2131427562;

  private View view2131427564;

  private View view2131427565;

  @UiThread
  public MassMessageActivity_ViewBinding(MassMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassMessageActivity_ViewBinding(final MassMessageActivity target, View source) {
    this.target = target;

    View view;
    target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWeixin'", CheckBox.class);
    target.cbSms = Utils.findRequiredViewAsType(source, R.id.cb_sms, "field 'cbSms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_insert_link, "field 'llInsertLink' and method 'onViewClicked'");
    target.llInsertLink = Utils.castView(view, R.id.ll_insert_link, "field 'llInsertLink'", LinearLayout.class);
    view2131427562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131427564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTemplate = Utils.findRequiredViewAsType(source, R.id.ll_template, "field 'llTemplate'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.flTemplateList = Utils.findRequiredViewAsType(source, R.id.fl_template_list, "field 'flTemplateList'", FrameLayout.class);
    target.lvTemplate = Utils.findRequiredViewAsType(source, R.id.lv_template, "field 'lvTemplate'", ListView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131427565 = view;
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
    MassMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbWeixin = null;
    target.cbSms = null;
    target.llInsertLink = null;
    target.tvAdd = null;
    target.llTemplate = null;
    target.etContent = null;
    target.flTemplateList = null;
    target.lvTemplate = null;
    target.ivArrow = null;

    view2131427562.setOnClickListener(null);
    view2131427562 = null;
    view2131427564.setOnClickListener(null);
    view2131427564 = null;
    view2131427565.setOnClickListener(null);
    view2131427565 = null;
  }
}
