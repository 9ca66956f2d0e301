// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.office;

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

public class PhotoTextActivity_ViewBinding implements Unbinder {
  private PhotoTextActivity target;

  private View view2131427473;

  private View view2131427474;

  private View view2131427477;

  private View view2131427479;

  private View view2131427480;

  private View view2131427561;

  private View view2131427476;

  @UiThread
  public PhotoTextActivity_ViewBinding(PhotoTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoTextActivity_ViewBinding(final PhotoTextActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_speak, "field 'ivSpeak' and method 'onViewClicked'");
    target.ivSpeak = Utils.castView(view, R.id.iv_speak, "field 'ivSpeak'", ImageView.class);
    view2131427473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'ivKeyboard' and method 'onViewClicked'");
    target.ivKeyboard = Utils.castView(view, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
    view2131427474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131427477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'btnSpeak'", RecordButton.class);
    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", LinearLayout.class);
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
    PhotoTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etContent = null;
    target.ivSpeak = null;
    target.ivKeyboard = null;
    target.tvSend = null;
    target.btnSpeak = null;
    target.llMedia = null;

    view2131427473.setOnClickListener(null);
    view2131427473 = null;
    view2131427474.setOnClickListener(null);
    view2131427474 = null;
    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131427479.setOnClickListener(null);
    view2131427479 = null;
    view2131427480.setOnClickListener(null);
    view2131427480 = null;
    view2131427561.setOnClickListener(null);
    view2131427561 = null;
    view2131427476.setOnClickListener(null);
    view2131427476 = null;
  }
}
