/*
 * Fills RecentFragment's tv_no_files and rcv_list_pdf_recent fields from the view it is given and
 * clears them on unbind. The fields are written directly, so their names and types must match the
 * fragment's.
 */
package com.tallator.pdfviewer.forandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallator.pdfviewer.forandroid.R;

/**
 * Binds the fragment's views by id in its inflated layout.
 */
public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout, with the field name in the message.
    target.tv_no_files = Utils.findRequiredViewAsType(source, R.id.tv_no_files, "field 'tv_no_files'", TextView.class);
    target.rcv_list_pdf_recent = Utils.findRequiredViewAsType(source, R.id.rcv_list_pdf_recent, "field 'rcv_list_pdf_recent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared so the fragment stops referring to views of a destroyed layout.
    target.tv_no_files = null;
    target.rcv_list_pdf_recent = null;
  }
}
