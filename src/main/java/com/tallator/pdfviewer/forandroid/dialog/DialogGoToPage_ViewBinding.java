/*
 * Binds DialogGoToPage's page field by id and sends taps on both the cancel and OK views to the
 * dialog's onclick, together with the tapped view. onclick then switches on that view's id. unbind
 * nulls the field, removes both listeners and throws if the bindings are already cleared.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallator.pdfviewer.forandroid.R;

@UiThread
public class DialogGoToPage_ViewBinding implements Unbinder {
  private DialogGoToPage target;

  private View tvCancelView;

  private View tvOkView;

  @UiThread
  public DialogGoToPage_ViewBinding(DialogGoToPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGoToPage_ViewBinding(final DialogGoToPage target, View source) {
    this.target = target;

    View view;
    target.edtPage = Utils.findRequiredViewAsType(source, R.id.edtPage, "field 'edtPage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onclick'");
    tvCancelView = view;
    // Passes the tapped view p0 so onclick can tell cancel from OK by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onclick'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGoToPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPage = null;

    // Each listener holds the dialog, so both are cleared.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
