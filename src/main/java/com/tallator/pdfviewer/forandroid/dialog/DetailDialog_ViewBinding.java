/*
 * Binds DetailDialog's four text views and its OK view by id, and forwards OK taps to the dialog's
 * onClick. ButterKnife.bind creates it in the dialog's constructor once setContentView has run.
 * unbind nulls the fields, removes the listener and throws if called a second time.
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
public class DetailDialog_ViewBinding implements Unbinder {
  private DetailDialog target;

  private View tvOkView;

  @UiThread
  public DetailDialog_ViewBinding(DetailDialog target) {
    // Looks up views in the window's decor view, the tree filled by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailDialog_ViewBinding(final DetailDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or holds a view of another type, so a
    // mismatched layout fails when the dialog is built rather than later.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_fileName, "field 'tvFileName'", TextView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.tvLastModified = Utils.findRequiredViewAsType(source, R.id.tv_last_modified, "field 'tvLastModified'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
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
    DetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.tvPath = null;
    target.tvLastModified = null;
    target.tvSize = null;

    // Removing the listener drops its reference to the dialog, which it holds through target.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
