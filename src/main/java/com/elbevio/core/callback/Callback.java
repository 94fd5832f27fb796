package com.elbevio.core.callback;

/**
 * @desc : 基本回调，简单的回调
 */
public interface Callback {

    /**
     * Sets up the implementing manager; takes no arguments.
     */
    void init();
}
