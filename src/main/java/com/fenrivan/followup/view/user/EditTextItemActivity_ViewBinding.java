// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class EditTextItemActivity_ViewBinding implements Unbinder {
  private EditTextItemActivity target;

  private View view2131427458;

  @UiThread
  public EditTextItemActivity_ViewBinding(EditTextItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextItemActivity_ViewBinding(final EditTextItemActivity target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRightImage, "field 'tvRightImage' and method 'onClick'");
    target.tvRightImage = Utils.castView(view, R.id.tvRightImage, "field 'tvRightImage'", TextView.class);
    view2131427458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvTitle = null;
    target.tvRightImage = null;

    view2131427458.setOnClickListener(null);
    view2131427458 = null;
  }
}
