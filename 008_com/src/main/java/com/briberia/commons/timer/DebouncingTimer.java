package com.briberia.commons.timer;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once a delay has passed since the last call of delayExecution: a burst of calls
 * gives one run, after the last of them. The tasks of all debouncing timers run on one daemon
 * thread.
 */
public class DebouncingTimer
{
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
    {
        public Thread newThread(final Runnable aRunnable)
        {
            final Thread thread = new Thread(aRunnable, "DebouncingTimer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final TimerTask task;

    private final long delayMs;

    private ScheduledFuture<?> pending;

    /**
     * @param theTask the task to run
     * @param theDelayMs the quiet time before it runs, in milliseconds
     */
    public DebouncingTimer(final TimerTask theTask, final long theDelayMs)
    {
        this.task = theTask;
        this.delayMs = theDelayMs;
    }

    /**
     * (Re)starts the delay: the task runs once it has passed with no other call. A run already
     * started is not stopped.
     */
    public synchronized void delayExecution()
    {
        if (this.pending != null)
            this.pending.cancel(false);
        this.pending = SCHEDULER.schedule(this.task, this.delayMs, TimeUnit.MILLISECONDS);
    }
}
