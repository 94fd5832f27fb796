package com.elbevio.core.callback;

/**
 * @desc : 基本回调，简单的回调
 */
public interface Callback {

    /**
     * Takes no arguments and reports only that the event happened.
     */
    void onCallback();
}
