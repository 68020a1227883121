package com.briberia.commons.timer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Watches a set of callers from a daemon thread: every period it calls back each caller whose last
 * sign of life (getAtomicTime) is older than the timeout.
 */
public class HashsetWatchDog<T extends AtomicCaller>
{
    private static final Log log = LogFactory.getLog(HashsetWatchDog.class);

    private final Set<T> callers = Collections.synchronizedSet(new HashSet<T>());

    private final long timeoutMs;

    /**
     * Starts the watchdog thread.
     *
     * @param theTimeout the time without life after which a caller is called back, in seconds
     * @param thePeriod the time between two checks, in seconds
     * @param theName the name of the thread
     */
    public HashsetWatchDog(final int theTimeout, final int thePeriod, final String theName)
    {
        this.timeoutMs = theTimeout * 1000L;
        final long periodMs = thePeriod * 1000L;
        final Thread thread = new Thread(theName)
        {
            @Override
            public void run()
            {
                while (true)
                {
                    try
                    {
                        Thread.sleep(periodMs);
                    }
                    catch (final InterruptedException e)
                    {
                        return;
                    }
                    check();
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * @param aCaller a caller to watch from now on
     */
    public void insertAtomicTimer(final T aCaller)
    {
        this.callers.add(aCaller);
    }

    /**
     * @return the time of the watchdog in milliseconds, the time the callers give their signs of life in
     */
    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * Calls back each caller whose last sign of life is older than the timeout.
     */
    protected void check()
    {
        final Object[] watched = this.callers.toArray();
        final long now = getCurrentTime();
        for (final Object caller : watched)
        {
            final AtomicCaller atomicCaller = (AtomicCaller) caller;
            if (now - atomicCaller.getAtomicTime() > this.timeoutMs)
            {
                try
                {
                    atomicCaller.timeoutCallback();
                }
                catch (final RuntimeException e)
                {
                    log.error("timeout callback failed", e);
                }
            }
        }
    }
}
