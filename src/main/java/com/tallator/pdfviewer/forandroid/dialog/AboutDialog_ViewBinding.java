/*
 * Binds AboutDialog's three text views and its OK view by id, and routes OK taps to the dialog's
 * onClick. ButterKnife.bind in the dialog's constructor creates it after setContentView, so the
 * ids are present in the window's view tree. unbind clears those fields and the listener, and
 * works only once.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallator.pdfviewer.forandroid.R;

@UiThread
public class AboutDialog_ViewBinding implements Unbinder {
  private AboutDialog target;

  private View tvOkView;

  @UiThread
  public AboutDialog_ViewBinding(AboutDialog target) {
    // Searches the dialog window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutDialog_ViewBinding(final AboutDialog target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
    // The debouncing listener drops a repeat tap that lands before the first one is handled, so
    // dismiss runs once per burst of taps.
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
    AboutDialog target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_version = null;
    target.tv_email = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
