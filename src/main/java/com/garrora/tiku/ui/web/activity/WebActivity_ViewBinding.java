/*
 * Binds WebActivity's msv field to R.id.msv and clears it again on unbind. The view must exist in
 * the layout, or findRequiredViewAsType fails.
 */
package com.garrora.tiku.ui.web.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.garrora.tiku.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity activity;

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity, View source) {
        this.activity = activity;
        activity.msv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'msv'", MultiStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = activity;
        // A second unbind throws, because activity is set to null after the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.msv = null;
    }
}
