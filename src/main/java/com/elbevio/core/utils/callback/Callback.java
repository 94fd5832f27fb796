/*
 * A consumer with one method that takes a single value of type T.
 */
package com.elbevio.core.utils.callback;

/**
 * Receives one value.
 */
public interface Callback<T> {
    void accept(T t);
}
