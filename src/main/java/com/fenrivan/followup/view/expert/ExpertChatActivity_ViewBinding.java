// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.fenrivan.followup.view.classes.AtEdittext;
import com.media.RecordButton2;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ExpertChatActivity_ViewBinding implements Unbinder {
  private ExpertChatActivity target;

  private View view2131427477;

  private View view2131427473;

  private View view2131427474;

  private View view2131427472;

  private View view2131427476;

  private View view2131427479;

  private View view2131427480;

  private View view2131427481;

  private View view2131427488;

  private View view2131427483;

  private View view2131427484;

  private View view2131427487;

  private View view2131427485;

  @UiThread
  public ExpertChatActivity_ViewBinding(ExpertChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertChatActivity_ViewBinding(final ExpertChatActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131427477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", AtEdittext.class);
    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMedia'", LinearLayout.class);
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
    target.btnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'btnSpeak'", RecordButton2.class);
    view = Utils.findRequiredView(source, R.id.iv_statistics, "field 'ivStatistics' and method 'onViewClicked'");
    target.ivStatistics = Utils.castView(view, R.id.iv_statistics, "field 'ivStatistics'", ImageView.class);
    view2131427472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view2131427476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llClassMedia = Utils.findRequiredViewAsType(source, R.id.ll_class_media, "field 'llClassMedia'", LinearLayout.class);
    target.llClassMore = Utils.findRequiredViewAsType(source, R.id.ll_class_more, "field 'llClassMore'", LinearLayout.class);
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
    view = Utils.findRequiredView(source, R.id.ll_medical_course, "method 'onViewClicked'");
    view2131427481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_prescription, "method 'onViewClicked'");
    view2131427488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_photo, "method 'onViewClicked'");
    view2131427483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_capture, "method 'onViewClicked'");
    view2131427484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_push, "method 'onViewClicked'");
    view2131427487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_template, "method 'onViewClicked'");
    view2131427485 = view;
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
    ExpertChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvSend = null;
    target.etContent = null;
    target.llMedia = null;
    target.ivSpeak = null;
    target.ivKeyboard = null;
    target.btnSpeak = null;
    target.ivStatistics = null;
    target.ivMore = null;
    target.llClassMedia = null;
    target.llClassMore = null;

    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131427473.setOnClickListener(null);
    view2131427473 = null;
    view2131427474.setOnClickListener(null);
    view2131427474 = null;
    view2131427472.setOnClickListener(null);
    view2131427472 = null;
    view2131427476.setOnClickListener(null);
    view2131427476 = null;
    view2131427479.setOnClickListener(null);
    view2131427479 = null;
    view2131427480.setOnClickListener(null);
    view2131427480 = null;
    view2131427481.setOnClickListener(null);
    view2131427481 = null;
    view2131427488.setOnClickListener(null);
    view2131427488 = null;
    view2131427483.setOnClickListener(null);
    view2131427483 = null;
    view2131427484.setOnClickListener(null);
    view2131427484 = null;
    view2131427487.setOnClickListener(null);
    view2131427487 = null;
    view2131427485.setOnClickListener(null);
    view2131427485 = null;
  }
}
