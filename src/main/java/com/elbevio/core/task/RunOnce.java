/*
 * Wraps an action so that run executes it at most once; the unlocked check skips the lock once
 * done, and the locked recheck stops two threads from both running it.
 */
package com.elbevio.core.task;

import java.util.Queue;

class RunOnce implements Action, QueueTask {
    private final Action action;
    private boolean done = false;

    RunOnce(Action action) {
        this.action = action;
    }

    RunOnce(Action action, boolean done) {
        this.action = action;
        this.done = done;
    }

    @Override
    public void bindQueue(Queue<QueueTask> queue) {

    }

    @Override
    public void call() {
        action.call();
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (!done) {
                call();
                done = true;
            }
        }
    }
}
