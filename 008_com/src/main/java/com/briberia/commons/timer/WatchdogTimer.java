package com.briberia.commons.timer;

/**
 * A watchdog on its own daemon thread: it tells its listener each time its delay passes without a
 * trigger, and then starts a new delay.
 */
public class WatchdogTimer
{
    private final WatchdogListener listener;

    private long delayMs;

    /** when the current delay ends */
    private long deadline;

    private Thread thread;

    /**
     * @param theListener the listener to tell
     * @param theDelayMs the delay in milliseconds
     */
    public WatchdogTimer(final WatchdogListener theListener, final int theDelayMs)
    {
        this.listener = theListener;
        this.delayMs = theDelayMs;
    }

    /** Starts the first delay. */
    public synchronized void start()
    {
        if (this.thread != null)
            return;
        this.deadline = System.currentTimeMillis() + this.delayMs;
        this.thread = new Thread("WatchdogTimer")
        {
            @Override
            public void run()
            {
                watch(this);
            }
        };
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /** Restarts the delay from now. */
    public synchronized void trigger()
    {
        this.deadline = System.currentTimeMillis() + this.delayMs;
        notifyAll();
    }

    /** @param theDelayMs the delay in milliseconds, from the next one on */
    public synchronized void setDelayMs(final int theDelayMs)
    {
        this.delayMs = theDelayMs;
    }

    /** Stops the watchdog; the listener is told no more. */
    public synchronized void clear()
    {
        this.thread = null;
        notifyAll();
    }

    private void watch(final Thread aThread)
    {
        while (true)
        {
            synchronized (this)
            {
                long left;
                while (this.thread == aThread && (left = this.deadline - System.currentTimeMillis()) > 0)
                {
                    try
                    {
                        wait(left);
                    }
                    catch (final InterruptedException e)
                    {
                        return;
                    }
                }
                if (this.thread != aThread)
                    return;
                this.deadline = System.currentTimeMillis() + this.delayMs;
            }
            this.listener.delayExpired();
        }
    }
}
