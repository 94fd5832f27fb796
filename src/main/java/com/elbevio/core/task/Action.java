/*
 * Single no-argument callback that MainThreadRunner.post runs on the main thread.
 */
package com.elbevio.core.task;

public interface Action {

    void call();
}
