/*
 * A single-method callback, so a lambda can supply the retry action.
 */
package com.elbevio.core.utils.state;

/**
 * Called when the user asks to load again from an error or empty state.
 */
public interface LoadingRetryCallback {
    void onRetry();
}
