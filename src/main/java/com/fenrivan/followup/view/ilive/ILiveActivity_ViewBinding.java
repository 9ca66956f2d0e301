// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.ilive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.tencent.ilivesdk.view.AVRootView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ILiveActivity_ViewBinding implements Unbinder {
  private ILiveActivity target;

  private View view2131427527;

  private View view2131427525;

  private View view2131427532;

  private View view2131427534;

  private View view2131427536;

  private View view2131427541;

  private View view2131427539;

  private View view2131427542;

  @UiThread
  public ILiveActivity_ViewBinding(ILiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ILiveActivity_ViewBinding(final ILiveActivity target, View source) {
    this.target = target;

    View view;
    target.avRootView = Utils.findRequiredViewAsType(source, R.id.av_root_ilive, "field 'avRootView'", AVRootView.class);
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = Utils.castView(view, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    view2131427527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.llExpert = Utils.findRequiredViewAsType(source, R.id.ll_expert, "field 'llExpert'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onViewClicked'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    view2131427525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onViewClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", RelativeLayout.class);
    view2131427532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_speaker, "field 'rlSpeaker' and method 'onViewClicked'");
    target.rlSpeaker = Utils.castView(view, R.id.rl_speaker, "field 'rlSpeaker'", RelativeLayout.class);
    view2131427534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mic, "field 'rlMic' and method 'onViewClicked'");
    target.rlMic = Utils.castView(view, R.id.rl_mic, "field 'rlMic'", RelativeLayout.class);
    view2131427536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVideoButtons = Utils.findRequiredViewAsType(source, R.id.ll_video_buttons, "field 'llVideoButtons'", LinearLayout.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.llOffHide = Utils.findRequiredViewAsType(source, R.id.ll_off_hide, "field 'llOffHide'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_off_left, "field 'ivChatOffLeft' and method 'onViewClicked'");
    target.ivChatOffLeft = Utils.castView(view, R.id.iv_chat_off_left, "field 'ivChatOffLeft'", ImageView.class);
    view2131427541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_off_center, "field 'ivChatOffCenter' and method 'onViewClicked'");
    target.ivChatOffCenter = Utils.castView(view, R.id.iv_chat_off_center, "field 'ivChatOffCenter'", ImageView.class);
    view2131427539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAccept = Utils.findRequiredViewAsType(source, R.id.rl_accept, "field 'rlAccept'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_on, "field 'ivChatOn' and method 'onViewClicked'");
    target.ivChatOn = Utils.castView(view, R.id.iv_chat_on, "field 'ivChatOn'", ImageView.class);
    view2131427542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHoldingTime = Utils.findRequiredViewAsType(source, R.id.tv_holding_time, "field 'tvHoldingTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ILiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avRootView = null;
    target.ivHide = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLabel = null;
    target.llExpert = null;
    target.ivSwitchCamera = null;
    target.rlCamera = null;
    target.rlSpeaker = null;
    target.rlMic = null;
    target.llVideoButtons = null;
    target.ivCamera = null;
    target.ivSpeaker = null;
    target.ivVoice = null;
    target.llOffHide = null;
    target.ivChatOffLeft = null;
    target.ivChatOffCenter = null;
    target.rlAccept = null;
    target.ivChatOn = null;
    target.tvHoldingTime = null;
    target.recyclerView = null;

    view2131427527.setOnClickListener(null);
    view2131427527 = null;
    view2131427525.setOnClickListener(null);
    view2131427525 = null;
    view2131427532.setOnClickListener(null);
    view2131427532 = null;
    view2131427534.setOnClickListener(null);
    view2131427534 = null;
    view2131427536.setOnClickListener(null);
    view2131427536 = null;
    view2131427541.setOnClickListener(null);
    view2131427541 = null;
    view2131427539.setOnClickListener(null);
    view2131427539 = null;
    view2131427542.setOnClickListener(null);
    view2131427542 = null;
  }
}
