/*
 * Binds PagerListFragment's msv, rv and srl fields to views found by resource id in the given
 * root, and sets them to null on unbind. It uses the same three ids as PagerFragment_ViewBinding,
 * so both layouts must contain views with those ids and types. Unbinding twice throws
 * IllegalStateException, because the target reference is cleared on the first call.
 */
package com.garrora.tiku.ui.pager.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PagerListFragment_ViewBinding implements Unbinder {
    private PagerListFragment target;

    @UiThread
    public PagerListFragment_ViewBinding(PagerListFragment target, View source) {
        this.target = target;

        target.msv = Utils.findRequiredViewAsType(source, 2131165527, "field 'msv'", MultiStateView.class);
        target.rv = Utils.findRequiredViewAsType(source, 2131165609, "field 'rv'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, 2131165662, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, which is what makes a second unbind fail
        // the check above.
        this.target = null;

        target.msv = null;
        target.rv = null;
        target.srl = null;
    }
}
