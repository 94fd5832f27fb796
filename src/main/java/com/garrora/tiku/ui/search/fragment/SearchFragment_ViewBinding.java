/*
 * Attaches SearchFragment's view fields to the views in its layout by id and routes cancel clicks
 * to the fragment's onClick; unbind reverses both. Every lookup is required, so a missing id or a
 * wrong view type throws during binding rather than leaving a null field.
 */
package com.garrora.tiku.ui.search.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View cancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.rv, "field 'rv'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.edit_query, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, com.garrora.tiku.R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, com.garrora.tiku.R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so only one
    // reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msv = Utils.findRequiredViewAsType(source, com.garrora.tiku.R.id.msv, "field 'msv'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.mEditText = null;
    target.tv_cancel = null;
    target.msv = null;

    // The listener is removed through the retained cancelView reference, because the fragment's
    // field has already been cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
