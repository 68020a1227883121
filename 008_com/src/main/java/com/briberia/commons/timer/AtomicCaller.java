package com.briberia.commons.timer;

/**
 * Something watched by a HashsetWatchDog: it records when it last showed life, and is called back
 * when it has not for longer than the watchdog's timeout.
 */
public interface AtomicCaller
{
    /**
     * @return when this caller last showed life, in the watchdog's time (see HashsetWatchDog.getCurrentTime)
     */
    long getAtomicTime();

    /**
     * Called by the watchdog when this caller showed no life for longer than the timeout.
     */
    void timeoutCallback();
}
