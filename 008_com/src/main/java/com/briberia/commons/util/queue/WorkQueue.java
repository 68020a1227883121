package com.briberia.commons.util.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An unbounded first-in first-out queue of work items between producer threads and a worker thread.
 */
public class WorkQueue
{
    private final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    /**
     * @param aWork the item to queue
     */
    public void addWork(final Object aWork)
    {
        this.queue.add(aWork);
    }

    /**
     * Waits for the oldest item and takes it.
     *
     * @return the oldest item
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public Object getWork() throws InterruptedException
    {
        return this.queue.take();
    }
}
