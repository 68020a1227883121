package com.briberia.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A pool of daemon threads that run named tasks. While a task runs, its thread bears the task's
 * name (unless that is turned off). The shared pool of start() grows as needed.
 */
public class ThreadPool
{
    private static final Log log = LogFactory.getLog(ThreadPool.class);

    private static final ThreadPool SHARED = new ThreadPool("ThreadPool", 0);

    private final ExecutorService executor;

    private volatile boolean threadNameEnabled = true;

    /**
     * @param aName the name of the pool's threads
     * @param aSize the number of threads; 0 for as many as needed
     */
    public ThreadPool(final String aName, final int aSize)
    {
        final AtomicInteger count = new AtomicInteger();
        final ThreadFactory factory = new ThreadFactory()
        {
            public Thread newThread(final Runnable aRunnable)
            {
                final Thread thread = new Thread(aRunnable, aName + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        this.executor = aSize > 0 ? Executors.newFixedThreadPool(aSize, factory) : Executors.newCachedThreadPool(factory);
    }

    /**
     * Runs a task on the shared pool.
     *
     * @param aTask the task
     * @param aTaskName the name of the task
     */
    public static void start(final Runnable aTask, final String aTaskName)
    {
        SHARED.run(aTask, aTaskName);
    }

    /**
     * @param anEnabled whether threads bear the name of the task they run
     */
    public void setThreadNameEnabled(final boolean anEnabled)
    {
        this.threadNameEnabled = anEnabled;
    }

    /**
     * Queues a task; the tasks run in order as threads come free.
     *
     * @param aTask the task
     * @param aTaskName the name of the task
     */
    public void run(final Runnable aTask, final String aTaskName)
    {
        this.executor.execute(new Runnable()
        {
            public void run()
            {
                final Thread thread = Thread.currentThread();
                final String poolName = thread.getName();
                if (ThreadPool.this.threadNameEnabled)
                    thread.setName(aTaskName);
                try
                {
                    aTask.run();
                }
                catch (final RuntimeException e)
                {
                    log.error("Task " + aTaskName + " failed", e);
                }
                finally
                {
                    thread.setName(poolName);
                }
            }
        });
    }
}
