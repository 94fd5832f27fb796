/*
 * A concrete class with an empty accept, so a callback that doesn't override it silently drops
 * results.
 */
package com.garrora.tiku.module.utils;

/**
 * Receives one result, e.g. a picker's selection. Callers override accept and may call super.
 */
public class ResultCallback<T> {

    public void accept(T t) {
    }
}
