/*
 * onClick only forwards the clicked view to onViewClick, so subclasses receive every click
 * unchanged.
 */
package com.elbevio.core.utils.listener;

import android.view.View;

/**
 * Click listener whose subclasses implement onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
