/*
 * ButterKnife binding for RenameDialog. It finds views in the dialog's decor view, writes the name
 * field straight into the dialog, and routes both buttons to one debounced listener. unbind undoes
 * all of this and may run only once.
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

/**
 * Binds the name field and sends both buttons to onclick, which tells them apart by view id.
 */
@UiThread
public class RenameDialog_ViewBinding implements Unbinder {
  private RenameDialog target;

  private View tvCancelView;

  private View tvOkView;

  @UiThread
  public RenameDialog_ViewBinding(RenameDialog target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run, as the dialog constructor does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenameDialog_ViewBinding(final RenameDialog target, View source) {
    this.target = target;

    // The debounced listener ignores further clicks until its re-enabling post runs, so a quick
    // double tap on OK calls rename only once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    };
    // Throws if the id is missing from the layout, naming the field or method in the message.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onclick'");
    tvCancelView.setOnClickListener(listener);
    tvOkView = Utils.findRequiredView(source, R.id.tv_ok, "method 'onclick'");
    tvOkView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;

    // Listeners are detached so the views no longer call into the dialog.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
