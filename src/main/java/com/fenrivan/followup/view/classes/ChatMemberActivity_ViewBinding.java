/*
 * Connects ChatMemberActivity's bound fields to the views in its layout and routes clicks from
 * five of them to onViewClicked. unbind undoes both. Each lookup is required: if an id is missing
 * from the layout, binding fails with a message naming the field.
 */
package com.fenrivan.followup.view.classes;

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

public class ChatMemberActivity_ViewBinding implements Unbinder {
  /**
   * The target is set to null by unbind, which is how a second unbind is detected.
   */
  private ChatMemberActivity target;

  /**
   * The five click-source views are kept so unbind can detach their listeners.
   */
  private View viewRightImage;

  private View viewEditMember;

  private View viewEditDoctor;

  private View viewMore;

  private View viewName;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public ChatMemberActivity_ViewBinding(ChatMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatMemberActivity_ViewBinding(final ChatMemberActivity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up and cast in two steps because it is needed both as the field and as
    // the click source. The description string only appears in the error message.
    view = Utils.findRequiredView(source, R.id.tv_rightImage, "field 'tvRightImage' and method 'onViewClicked'");
    target.tvRightImage = Utils.castView(view, R.id.tv_rightImage, "field 'tvRightImage'", TextView.class);
    viewRightImage = view;
    // The debouncing listener suppresses repeated taps in quick succession, so one quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need only a field use the combined lookup-and-cast helper.
    target.mLlDoctor = Utils.findRequiredViewAsType(source, R.id.ll_doctor, "field 'mLlDoctor'", LinearLayout.class);
    target.mLlPatient = Utils.findRequiredViewAsType(source, R.id.ll_patient, "field 'mLlPatient'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mTvEditMember, "field 'mTvEditMember' and method 'onViewClicked'");
    target.mTvEditMember = Utils.castView(view, R.id.mTvEditMember, "field 'mTvEditMember'", TextView.class);
    viewEditMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvEditDoctor, "field 'mTvEditDoctor' and method 'onViewClicked'");
    target.mTvEditDoctor = Utils.castView(view, R.id.mTvEditDoctor, "field 'mTvEditDoctor'", TextView.class);
    viewEditDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvMember = Utils.findRequiredViewAsType(source, R.id.mRvMember, "field 'mRvMember'", RecyclerView.class);
    target.mRvDoctor = Utils.findRequiredViewAsType(source, R.id.mRvDoctor, "field 'mRvDoctor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mTvmore, "field 'mTvmore' and method 'onViewClicked'");
    target.mTvmore = Utils.castView(view, R.id.mTvmore, "field 'mTvmore'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrowMore = Utils.findRequiredViewAsType(source, R.id.iv_arrow_more, "field 'mIvArrowMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mRlName, "field 'mRlName' and method 'onViewClicked'");
    target.mRlName = Utils.castView(view, R.id.mRlName, "field 'mRlName'", RelativeLayout.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.mTvGroupName, "field 'mTvGroupName'", TextView.class);
  }

  /**
   * Calling unbind twice throws, because target is already null.
   */
  @Override
  public void unbind() {
    ChatMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views.
    target.tvRightImage = null;
    target.mLlDoctor = null;
    target.mLlPatient = null;
    target.mTvEditMember = null;
    target.mTvEditDoctor = null;
    target.mRvMember = null;
    target.mRvDoctor = null;
    target.mTvmore = null;
    target.mIvArrowMore = null;
    target.mRlName = null;
    target.mTvGroupName = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    viewRightImage.setOnClickListener(null);
    viewRightImage = null;
    viewEditMember.setOnClickListener(null);
    viewEditMember = null;
    viewEditDoctor.setOnClickListener(null);
    viewEditDoctor = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewName.setOnClickListener(null);
    viewName = null;
  }
}
