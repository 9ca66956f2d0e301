// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.media.RecordButton;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ReplyListActivity_ViewBinding implements Unbinder {
  private ReplyListActivity target;

  private View view2131427477;

  private View view2131427474;

  private View view2131427473;

  private View view2131427479;

  private View view2131427480;

  private View view2131427740;

  private View view2131427561;

  private View view2131427476;

  @UiThread
  public ReplyListActivity_ViewBinding(ReplyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyListActivity_ViewBinding(final ReplyListActivity target, View source) {
    this.target = target;

    View view;
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131427477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'btnSpeak'", RecordButton.class);
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'ivKeyboard' and method 'onViewClicked'");
    target.ivKeyboard = Utils.castView(view, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
    view2131427474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speak, "field 'ivSpeak' and method 'onViewClicked'");
    target.ivSpeak = Utils.castView(view, R.id.iv_speak, "field 'ivSpeak'", ImageView.class);
    view2131427473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_photo, "method 'onViewClicked'");
    view2131427479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_capture, "method 'onViewClicked'");
    view2131427480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xuan_jiao, "method 'onViewClicked'");
    view2131427740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_template, "method 'onViewClicked'");
    view2131427561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view2131427476 = view;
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
    ReplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_data = null;
    target.tvSend = null;
    target.etContent = null;
    target.btnSpeak = null;
    target.ivKeyboard = null;
    target.ivSpeak = null;
    target.llMedia = null;
    target.llMain = null;

    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131427474.setOnClickListener(null);
    view2131427474 = null;
    view2131427473.setOnClickListener(null);
    view2131427473 = null;
    view2131427479.setOnClickListener(null);
    view2131427479 = null;
    view2131427480.setOnClickListener(null);
    view2131427480 = null;
    view2131427740.setOnClickListener(null);
    view2131427740 = null;
    view2131427561.setOnClickListener(null);
    view2131427561 = null;
    view2131427476.setOnClickListener(null);
    view2131427476 = null;
  }
}
