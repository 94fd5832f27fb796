/*
 * Wraps one SmartRefreshLayout, created through of, and switches its refresh modes.
 * setOnRefreshListener adapts the library listener to a callback with no arguments. The screen
 * ends each refresh with finishRefresh on success or stopRefresh on failure.
 */
package com.elbevio.core.utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Sets up a SmartRefreshLayout and reports pull-to-refresh through OnRefreshListener.
 */
public class RefreshHelper {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Marks a screen whose list refreshes through this helper.
     */
    public interface RefreshMarker {
    }

    private final SmartRefreshLayout layout;

    private RefreshHelper(SmartRefreshLayout layout) {
        this.layout = layout;
    }

    public static RefreshHelper of(SmartRefreshLayout layout) {
        return new RefreshHelper(layout);
    }

    /**
     * Pull-to-refresh only; loading more is left to the list's adapter.
     */
    public void setup() {
        layout.setEnableRefresh(true);
        layout.setEnableLoadMore(false);
    }

    /**
     * Pull-up loading only, no pull-to-refresh.
     */
    public void enableLoadMoreOnly() {
        layout.setEnableRefresh(false);
        layout.setEnableLoadMore(true);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The layout the library passes in is dropped, so callers need not depend on the library
        // type.
        layout.setOnRefreshListener(refreshLayout -> listener.onRefresh());
    }

    /**
     * Starts a refresh as if the user pulled; does nothing while pull-to-refresh is disabled.
     */
    public void autoRefresh() {
        layout.autoRefresh();
    }

    public void finishRefresh() {
        layout.finishRefresh();
    }

    /**
     * Ends the refresh as failed.
     */
    public void stopRefresh() {
        layout.finishRefresh(false);
    }
}
