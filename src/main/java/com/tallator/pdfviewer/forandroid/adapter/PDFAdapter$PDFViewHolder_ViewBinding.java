/*
 * Connects PDFAdapter.PDFViewHolder to its row views for ButterKnife: the constructor finds the
 * name, date, size and more-icon views by id and stores them in the holder's fields, and unbind
 * clears them again.
 */
package com.tallator.pdfviewer.forandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.pdfviewer.forandroid.R;

public class PDFAdapter$PDFViewHolder_ViewBinding implements Unbinder {
  private PDFAdapter.PDFViewHolder target;

  @UiThread
  public PDFAdapter$PDFViewHolder_ViewBinding(PDFAdapter.PDFViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.nameFile = Utils.findRequiredViewAsType(source, R.id.tv_name_file, "field 'nameFile'", TextView.class);
    target.dateFile = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateFile'", TextView.class);
    target.sizeFile = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeFile'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFAdapter.PDFViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameFile = null;
    target.dateFile = null;
    target.sizeFile = null;
    target.ivMore = null;
  }
}
