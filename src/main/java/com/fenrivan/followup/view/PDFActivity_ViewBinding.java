// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import com.github.barteksc.pdfviewer.PDFView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PDFActivity_ViewBinding implements Unbinder {
  private PDFActivity target;

  @UiThread
  public PDFActivity_ViewBinding(PDFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFActivity_ViewBinding(PDFActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.tvProgress = null;
  }
}
