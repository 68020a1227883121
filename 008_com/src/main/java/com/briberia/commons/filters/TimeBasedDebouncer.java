package com.briberia.commons.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Debounces the state keys of a status on time. A change to an "on" key (an alarm) is passed on
 * only once it has lasted the set duration; a change back to an "off" key (normal) is passed on
 * only once it has lasted the latch (clear) duration, so the alarm stays latched until then. Other
 * keys pass at once. Durations are in seconds, timestamps in milliseconds.
 */
public class TimeBasedDebouncer
{
    private static final String PREFIX = TimeBasedDebouncer.class.getName() + ".";

    private final List<Integer> onKeys;

    private final List<Integer> offKeys;

    private int duration = getDefaultDebouncerDuration();

    private int latch = getDefaultLatchDuration();

    /** the key passed on */
    private int state;

    /** the key waiting for its delay to pass, and since when */
    private int pending;

    private long pendingSince;

    /**
     * @param theOnKeys the alarm keys, passed on after the duration
     * @param theOffKeys the normal keys, passed on after the latch
     * @param theResetKey the key passed on until another one is
     */
    public TimeBasedDebouncer(final List<Integer> theOnKeys, final List<Integer> theOffKeys, final int theResetKey)
    {
        this.onKeys = new ArrayList<Integer>(theOnKeys);
        this.offKeys = new ArrayList<Integer>(theOffKeys);
        this.state = theResetKey;
        this.pending = theResetKey;
    }

    /** @return the default set duration in seconds (system property <code>...TimeBasedDebouncer.duration</code>, 2) */
    public static int getDefaultDebouncerDuration()
    {
        return Integer.getInteger(PREFIX + "duration", 2).intValue();
    }

    /** @return the default clear duration in seconds (system property <code>...TimeBasedDebouncer.latch</code>, 2) */
    public static int getDefaultLatchDuration()
    {
        return Integer.getInteger(PREFIX + "latch", 2).intValue();
    }

    /** @return the default clear duration of freeze alarms in seconds (<code>...TimeBasedDebouncer.freezeLatch</code>, 5) */
    public static int getDefaultFreezeLatchDuration()
    {
        return Integer.getInteger(PREFIX + "freezeLatch", 5).intValue();
    }

    /**
     * Feeds the key read at the given time.
     *
     * @param aKey the raw state key
     * @param aTimestamp the time of the reading in milliseconds
     * @return the debounced key
     */
    public synchronized int setState(final int aKey, final long aTimestamp)
    {
        if (aKey == this.state)
        {
            this.pending = aKey;
            return this.state;
        }
        if (aKey != this.pending)
        {
            this.pending = aKey;
            this.pendingSince = aTimestamp;
        }
        final Integer key = Integer.valueOf(aKey);
        final long delay;
        if (this.onKeys.contains(key))
            delay = this.duration * 1000L;
        else if (this.offKeys.contains(key))
            delay = this.latch * 1000L;
        else
            delay = 0;
        if (aTimestamp - this.pendingSince >= delay)
            this.state = aKey;
        return this.state;
    }

    /** @return the set duration in seconds */
    public int getDuration()
    {
        return this.duration;
    }

    /** @param theDuration the set duration in seconds */
    public synchronized void setDuration(final int theDuration)
    {
        this.duration = theDuration;
    }

    /** @return the clear duration in seconds */
    public int getLatch()
    {
        return this.latch;
    }

    /** @param theLatch the clear duration in seconds */
    public synchronized void setLatch(final int theLatch)
    {
        this.latch = theLatch;
    }
}
