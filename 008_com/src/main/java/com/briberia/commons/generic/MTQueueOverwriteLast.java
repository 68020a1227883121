package com.briberia.commons.generic;

import java.util.LinkedList;

/**
 * A first-in first-out queue between threads in which an item may be sent as "overwriting": it
 * then takes the place of the last queued item when that one was sent overwriting too, so that of
 * a burst of such items only the newest waits. Once closed, the takers get Closed.
 */
public class MTQueueOverwriteLast
{
    /** Thrown to a taker once the queue is closed. */
    public static class Closed extends Exception
    {
        private static final long serialVersionUID = 1L;

        public Closed()
        {
            super("queue closed");
        }
    }

    private final LinkedList<Object> items = new LinkedList<Object>();

    /** whether the last queued item was sent overwriting */
    private boolean lastOverwritable;

    private boolean closed;

    /**
     * Queues an item.
     *
     * @param anItem the item
     */
    public synchronized void send(final Object anItem)
    {
        this.items.addLast(anItem);
        this.lastOverwritable = false;
        notifyAll();
    }

    /**
     * Queues an item in place of the last one if that was sent overwriting, else at the end.
     *
     * @param anItem the item
     */
    public synchronized void sendOverwrite(final Object anItem)
    {
        if (this.lastOverwritable && !this.items.isEmpty())
            this.items.removeLast();
        this.items.addLast(anItem);
        this.lastOverwritable = true;
        notifyAll();
    }

    /**
     * Waits for the oldest item and takes it.
     *
     * @return the oldest item
     * @throws Closed once the queue is closed
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public synchronized Object get() throws Closed, InterruptedException
    {
        while (this.items.isEmpty() && !this.closed)
            wait();
        if (this.closed)
            throw new Closed();
        if (this.items.size() == 1)
            this.lastOverwritable = false;
        return this.items.removeFirst();
    }

    /**
     * Closes the queue: the items left are dropped and the takers get Closed.
     */
    public synchronized void close()
    {
        this.closed = true;
        this.items.clear();
        notifyAll();
    }
}
