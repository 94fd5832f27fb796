/*
 * Entry point for running actions on the main thread: called on that thread, post runs the action
 * at once; called elsewhere, it queues a run-once wrapper on a lazily created main-looper
 * MainHandler that has a 16 ms slice and separate queues.
 */
package com.elbevio.core.task;

import android.os.Looper;

@SuppressWarnings("unused")
public final class MainThreadRunner {

    private static MainHandler mainQueue;

    private static MainHandler getMainQueue() {
        if (mainQueue == null) {
            synchronized (MainThreadRunner.class) {
                if (mainQueue == null) {
                    mainQueue = new MainHandler(Looper.getMainLooper(), 16, false);
                }
            }
        }
        return mainQueue;
    }

    public static Cancelable post(Action action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call();
            return new RunOnce(action, true);
        } else {
            final RunOnce runOnce = new RunOnce(action);
            getMainQueue().enqueue(runOnce);
            return runOnce;
        }
    }

}
