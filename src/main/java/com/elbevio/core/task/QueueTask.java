/*
 * Task type that MainHandler queues accept; bindQueue is called right after each offer.
 */
package com.elbevio.core.task;

import java.util.Queue;

interface QueueTask extends Runnable, Cancelable {

    void bindQueue(Queue<QueueTask> queue);
}
