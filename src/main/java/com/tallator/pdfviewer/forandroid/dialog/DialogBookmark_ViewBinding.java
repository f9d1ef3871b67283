/*
 * Binds DialogBookmark's name text, bookmark RecyclerView, back icon and empty-state text by id.
 * No click handlers are set here, because the dialog wires its own listeners. unbind nulls the
 * four fields and throws on a second call.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.pdfviewer.forandroid.R;

@UiThread
public class DialogBookmark_ViewBinding implements Unbinder {
  private DialogBookmark target;

  @UiThread
  public DialogBookmark_ViewBinding(DialogBookmark target) {
    // Uses the window's decor view, which holds the layout set just before ButterKnife.bind in the
    // dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogBookmark_ViewBinding(DialogBookmark target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // This field must be bound before the constructor's initControl runs, since that adds a touch
    // listener to this RecyclerView.
    target.lvBookmark = Utils.findRequiredViewAsType(source, R.id.lv_bookmark, "field 'lvBookmark'", RecyclerView.class);
    target.imBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imBack'", ImageView.class);
    target.tvNoBookmark = Utils.findRequiredViewAsType(source, R.id.tv_no_bookmark, "field 'tvNoBookmark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBookmark target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.lvBookmark = null;
    target.imBack = null;
    target.tvNoBookmark = null;
  }
}
