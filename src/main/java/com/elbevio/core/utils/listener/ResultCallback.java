/*
 * A single-method generic callback, so callers can pass a lambda.
 */
package com.elbevio.core.utils.listener;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
