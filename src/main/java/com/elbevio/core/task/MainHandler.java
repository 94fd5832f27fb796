/*
 * Runs queued tasks on a given looper in time-sliced batches. enqueue puts a task in mainQueue;
 * when that queue is idle, the new task posts a handler message, and handleMessage drains the
 * queue named by the message code. Each drain stops once the slice is used up and posts another
 * message, so other messages on the looper run between batches. With shared set, the secondary
 * queue is the main queue itself.
 */
package com.elbevio.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

final class MainHandler extends Handler implements Schedulable {

    private final static int WHAT_MAIN = 269488144;
    private final static int WHAT_SECONDARY = 538976288;
    /**
     * Static, so each new MainHandler overwrites the slice used by every instance.
     */
    private static int timeSliceMs = 16;

    private final TaskQueue mainQueue;
    private final TaskQueue secondaryQueue;

    MainHandler(Looper looper, int timeSliceMs, boolean shared) {
        super(looper);
        MainHandler.timeSliceMs = timeSliceMs;
        mainQueue = new TaskQueue(new LinkedList<>(), new TaskQueue.Listener() {
            @Override
            public void onDrainNeeded() {
                postMessage(WHAT_MAIN);
            }
        });
        secondaryQueue = shared ? mainQueue : new TaskQueue(new LinkedList<>(), new TaskQueue.Listener() {
            @Override
            public void onDrainNeeded() {
                postMessage(WHAT_SECONDARY);
            }
        });
    }

    private void postMessage(int what) {
        final Message message = obtainMessage(what);
        // sendMessage returns false when the looper is exiting; the failure becomes an exception
        // instead of a silently lost drain request.
        if (!sendMessage(message)) {
            throw new RuntimeException("Could not send handler message");
        }
    }

    public void enqueue(QueueTask runnable) {
        mainQueue.enqueue(runnable);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case WHAT_MAIN: {
                mainQueue.drain();
                break;
            }
            case WHAT_SECONDARY: {
                secondaryQueue.drain();
                break;
            }
            default: {
                super.handleMessage(message);
            }
        }
    }

    private static class TaskQueue {
        private final Queue<QueueTask> queue;
        private boolean running;
        private Listener listener;

        TaskQueue(Queue<QueueTask> queue, Listener listener) {
            this.queue = queue;
            this.listener = listener;
        }

        private Runnable poll() {
            synchronized (queue) {
                try {
                    return queue.poll();
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        // Runs queued tasks until the queue is empty or the time slice is used up;
        // in the latter case the listener schedules another pass.
        void drain() {
            try {
                final long startTimeMs = SystemClock.uptimeMillis();

                while (true) {
                    Runnable runnable = poll();

                    if (runnable == null) {
                        synchronized (queue) {
                            // The second poll and the running reset share the lock that enqueue
                            // holds, so a task offered at that moment is either taken here or
                            // finds running false and posts a new drain.
                            runnable = poll();
                            if (runnable == null) {
                                running = false;
                                return;
                            }
                        }
                    }

                    runnable.run();

                    // Example with the 16 ms slice and 10 ms tasks: after the first task, 10 < 16
                    // continues; after the second, 20 >= 16 stops, and the rest wait for the next
                    // message.
                    if ((SystemClock.uptimeMillis() - startTimeMs) >= timeSliceMs) {
                        break;
                    }
                }
                if (listener != null) {
                    listener.onDrainNeeded();
                }
                running = true;
            } catch (Throwable e) {
                // Marks the queue idle before rethrowing so the next enqueue posts a fresh drain;
                // tasks left in the queue wait until then.
                running = false;
                throw e;
            }
        }

        void enqueue(QueueTask runnable) {
            synchronized (queue) {
                queue.offer(runnable);
                runnable.bindQueue(queue);
                if (!running) {
                    running = true;
                    if (listener != null) {
                        listener.onDrainNeeded();
                    }
                }
            }
        }

        interface Listener {
            void onDrainNeeded();
        }
    }
}
