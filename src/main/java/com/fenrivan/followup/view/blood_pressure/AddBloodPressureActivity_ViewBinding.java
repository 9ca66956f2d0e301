// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.blood_pressure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AddBloodPressureActivity_ViewBinding implements Unbinder {
  private AddBloodPressureActivity target;

  private View view2131427390;

  private View view2131427391;

  private View view2131427392;

  private View view2131427394;

  private View view2131427393;

  @UiThread
  public AddBloodPressureActivity_ViewBinding(AddBloodPressureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBloodPressureActivity_ViewBinding(final AddBloodPressureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pressure, "field 'tvPressure' and method 'onViewClicked'");
    target.tvPressure = Utils.castView(view, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    view2131427390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    view2131427391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view2131427392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onViewClicked'");
    target.tvUnit = Utils.castView(view, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view2131427394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    view2131427393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.tv_date_range, "field 'tvDateRange'", TextView.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'rlWebView'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nestedScrollView'", NestedScrollView.class);
    target.ivBpOval = Utils.findRequiredViewAsType(source, R.id.iv_bp_oval, "field 'ivBpOval'", ImageView.class);
    target.tvLegendPatient = Utils.findRequiredViewAsType(source, R.id.tv_legend_patient, "field 'tvLegendPatient'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBloodPressureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPressure = null;
    target.tvRate = null;
    target.tvDate = null;
    target.webView = null;
    target.tvName = null;
    target.tvUnit = null;
    target.tvType = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.tvDateRange = null;
    target.rlWebView = null;
    target.nestedScrollView = null;
    target.ivBpOval = null;
    target.tvLegendPatient = null;

    view2131427390.setOnClickListener(null);
    view2131427390 = null;
    view2131427391.setOnClickListener(null);
    view2131427391 = null;
    view2131427392.setOnClickListener(null);
    view2131427392 = null;
    view2131427394.setOnClickListener(null);
    view2131427394 = null;
    view2131427393.setOnClickListener(null);
    view2131427393 = null;
  }
}
