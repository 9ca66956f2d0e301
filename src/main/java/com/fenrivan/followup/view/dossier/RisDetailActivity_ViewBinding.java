// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.dossier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class RisDetailActivity_ViewBinding implements Unbinder {
  private RisDetailActivity target;

  private View view2131427750;

  private View view2131427751;

  @UiThread
  public RisDetailActivity_ViewBinding(RisDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RisDetailActivity_ViewBinding(final RisDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCheckDate = Utils.findRequiredViewAsType(source, R.id.tv_check_date, "field 'tvCheckDate'", TextView.class);
    target.tvReportDate = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    target.tvExamDesc = Utils.findRequiredViewAsType(source, R.id.tv_exam_desc, "field 'tvExamDesc'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvSeeDesc = Utils.findRequiredViewAsType(source, R.id.tv_see_desc, "field 'tvSeeDesc'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llTopButtons = Utils.findRequiredViewAsType(source, R.id.ll_top_buttons, "field 'llTopButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    view2131427750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_image, "field 'tvImage' and method 'onClick'");
    target.tvImage = Utils.castView(view, R.id.tv_image, "field 'tvImage'", TextView.class);
    view2131427751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RisDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCheckDate = null;
    target.tvReportDate = null;
    target.tvExamDesc = null;
    target.tvResult = null;
    target.tvRemark = null;
    target.tvSeeDesc = null;
    target.svContent = null;
    target.llRoot = null;
    target.llTopButtons = null;
    target.tvReport = null;
    target.tvImage = null;

    view2131427750.setOnClickListener(null);
    view2131427750 = null;
    view2131427751.setOnClickListener(null);
    view2131427751 = null;
  }
}
