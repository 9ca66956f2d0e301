// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.weight;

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

public class AddWeightActivity_ViewBinding implements Unbinder {
  private AddWeightActivity target;

  private View view2131427392;

  private View view2131427418;

  private View view2131427419;

  private View view2131427394;

  private View view2131427393;

  @UiThread
  public AddWeightActivity_ViewBinding(AddWeightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWeightActivity_ViewBinding(final AddWeightActivity target, View source) {
    this.target = target;

    View view;
    target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.tv_date_range, "field 'tvDateRange'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_data, "field 'recyclerView'", RecyclerView.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'rlWebView'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.tvLegendPatient = Utils.findRequiredViewAsType(source, R.id.tv_legend_patient, "field 'tvLegendPatient'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view2131427392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'onViewClicked'");
    target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", TextView.class);
    view2131427418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'onViewClicked'");
    target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    view2131427419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.ivWeightOval = Utils.findRequiredViewAsType(source, R.id.iv_weight_oval, "field 'ivWeightOval'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWeightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateRange = null;
    target.webView = null;
    target.recyclerView = null;
    target.rlWebView = null;
    target.nestedScrollView = null;
    target.rlNoData = null;
    target.tvLegendPatient = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvUnit = null;
    target.tvType = null;
    target.ivWeightOval = null;

    view2131427392.setOnClickListener(null);
    view2131427392 = null;
    view2131427418.setOnClickListener(null);
    view2131427418 = null;
    view2131427419.setOnClickListener(null);
    view2131427419 = null;
    view2131427394.setOnClickListener(null);
    view2131427394 = null;
    view2131427393.setOnClickListener(null);
    view2131427393 = null;
  }
}
