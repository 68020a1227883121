package com.briberia.commons.util.concurrent;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after the other, in order, on the threads of another executor,
 * so that several serial executors can share one pool.
 */
public class SerialExecutor implements Executor
{
    private final Queue<Runnable> tasks = new ArrayDeque<Runnable>();

    private final Executor executor;

    private Runnable active;

    /**
     * @param anExecutor the executor that runs the tasks
     */
    public SerialExecutor(final Executor anExecutor)
    {
        this.executor = anExecutor;
    }

    public synchronized void execute(final Runnable aTask)
    {
        this.tasks.add(new Runnable()
        {
            public void run()
            {
                try
                {
                    aTask.run();
                }
                finally
                {
                    scheduleNext();
                }
            }
        });
        if (this.active == null)
            scheduleNext();
    }

    private synchronized void scheduleNext()
    {
        this.active = this.tasks.poll();
        if (this.active != null)
            this.executor.execute(this.active);
    }
}
