/*
 * Checks that MainThreadRunner.post, called from a worker thread, queues the action instead of
 * running it there, and that idling the main looper runs it exactly once on the main thread.
 */
package com.elbevio.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadRunnerTest {

    @Test
    public void actionPostedFromAnotherThreadRunsOnceOnTheMainThread() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        Thread worker = new Thread(() -> MainThreadRunner.post(() -> ranOn.add(Thread.currentThread())));
        worker.start();
        // Joining ensures the post has happened before the count is checked, so a zero means the
        // action is queued, not merely late.
        worker.join();
        assertEquals(0, ranOn.size());

        ShadowLooper.idleMainLooper();
        assertEquals(1, ranOn.size());
        assertSame(Looper.getMainLooper().getThread(), ranOn.get(0));
    }
}
