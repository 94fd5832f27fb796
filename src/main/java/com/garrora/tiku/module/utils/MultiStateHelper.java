/*
 * Puts a MultiStateView into content, empty or error state. showEmpty, showError and both retry
 * setters first pass through stateView, so whichever runs first creates the fallback view, and
 * every later call finds that same instance in the MultiStateView. A retry listener can therefore
 * be set before the state is ever shown and is still attached once it appears.
 */
package com.garrora.tiku.module.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbevio.core.utils.state.LoadingRetryCallback;
import com.garrora.tiku.R;
import com.kennyc.view.MultiStateView;

/**
 * Switches a MultiStateView between content, empty and error. The empty and error views are
 * inflated on first use when the layout gives none; tapping them calls the retry callback.
 */
public final class MultiStateHelper {

    private MultiStateHelper() {
    }

    public static void showContent(MultiStateView msv) {
        msv.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    public static void showEmpty(MultiStateView msv) {
        stateView(msv, MultiStateView.VIEW_STATE_EMPTY);
        msv.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    public static void showError(MultiStateView msv) {
        stateView(msv, MultiStateView.VIEW_STATE_ERROR);
        msv.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    public static void setEmptyRetryListener(MultiStateView msv, LoadingRetryCallback callback) {
        stateView(msv, MultiStateView.VIEW_STATE_EMPTY).setOnClickListener(v -> callback.onRetry());
    }

    public static void setErrorRetryListener(MultiStateView msv, LoadingRetryCallback callback) {
        stateView(msv, MultiStateView.VIEW_STATE_ERROR).setOnClickListener(v -> callback.onRetry());
    }

    /**
     * The same retry for the empty and the error state.
     */
    public static void bindStateClicks(MultiStateView msv, LoadingRetryCallback callback) {
        setEmptyRetryListener(msv, callback);
        setErrorRetryListener(msv, callback);
    }

    /**
     * Looks up the view registered for the state, and only when there is none inflates
     * view_state_retry. It labels it with the empty text for VIEW_STATE_EMPTY or the error text
     * for any other state, then registers it with setViewForState.
     */
    private static View stateView(MultiStateView msv, int state) {
        View view = msv.getView(state);
        if (view == null) {
            // attachToRoot is false because setViewForState adds the view below; msv is passed
            // only for its layout params.
            view = LayoutInflater.from(msv.getContext()).inflate(R.layout.view_state_retry, msv, false);
            ((TextView) view.findViewById(R.id.tv_state_retry)).setText(
                    state == MultiStateView.VIEW_STATE_EMPTY ? R.string.home_state_empty : R.string.home_state_error);
            msv.setViewForState(view, state);
        }
        return view;
    }
}
