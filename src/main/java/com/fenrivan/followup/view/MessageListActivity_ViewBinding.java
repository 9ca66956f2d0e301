// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.MessageSearchView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvLeftTitle'", TextView.class);
    target.tvLeftRightNew = Utils.findRequiredViewAsType(source, R.id.tv_left_right_new, "field 'tvLeftRightNew'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_message, "field 'recyclerView'", RecyclerView.class);
    target.widgetMessageSearch = Utils.findRequiredViewAsType(source, R.id.widget_message_search, "field 'widgetMessageSearch'", MessageSearchView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
    target.tvLeftImage = Utils.findRequiredViewAsType(source, R.id.tv_left_image, "field 'tvLeftImage'", ImageView.class);
    target.tvRightImage = Utils.findRequiredViewAsType(source, R.id.tv_right_image, "field 'tvRightImage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCenterTitle = null;
    target.tvLeftTitle = null;
    target.tvLeftRightNew = null;
    target.recyclerView = null;
    target.widgetMessageSearch = null;
    target.headLayout = null;
    target.tvLeftImage = null;
    target.tvRightImage = null;
  }
}
