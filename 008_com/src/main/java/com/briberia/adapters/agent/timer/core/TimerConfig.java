/*
 * Holds one timer's configuration and run state as a serializable value object: counting mode,
 * preset, count limits, start and expiration times, reference time and remaining time.
 * TimerDataImpl gets one from the timer manager's getCurrentState and passes it to
 * CountDownTimer.warmStart, so a newly built timer can take on the state the manager already
 * holds.
 */
package com.briberia.adapters.agent.timer.core;

import com.briberia.monako.data.types.TimerModeEnum;

import java.io.Serializable;

/**
 *
 * Serializable class to store timer state.
 *
 */
public class TimerConfig
    implements Serializable
{
    /**
     * Serialized-form version; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults describe an unconfigured timer: DownStop mode, one allowed count, zero counts so
     * far and the inactive state.
     */
    private TimerModeEnum mode = TimerModeEnum.DownStop;
    /**
     * Long.MAX_VALUE is the default for preset, start time and expiration time until a setter
     * replaces it.
     */
    private long preset = Long.MAX_VALUE;
    private String source;
    private int maxCount = 1;
    private long startTime = Long.MAX_VALUE;
    /**
     * state and count are volatile, so a write from one thread is seen by readers on other threads
     * without locking; the other fields have no such guarantee.
     */
    private volatile TimerStateEnum state = TimerStateEnum.inactive;
    private volatile int count = 0;
    private long expirationTime = Long.MAX_VALUE;
    private long timeReference;
    private long remainingTime;

    /**
     * The current count
     */
    public int getCount()
    {
        return count;
    }

    public void setCount( int aCount )
    {
        count = aCount;
    }

    public long getExpirationTime()
    {
        return expirationTime;
    }

    public void setExpirationTime( long aExpirationTime )
    {
        expirationTime = aExpirationTime;
    }

    /**
     * The max count
     */
    public int getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount( int aMaxCount )
    {
        maxCount = aMaxCount;
    }

    /**
     * The timer mode
     */
    public TimerModeEnum getMode()
    {
        return mode;
    }

    public void setMode( TimerModeEnum aMode )
    {
        mode = aMode;
    }

    /**
     * The preset time
     */
    public long getPreset()
    {
        return preset;
    }

    public void setPreset( long aPreset )
    {
        preset = aPreset;
    }

    /**
     * The source of time
     */
    public String getSource()
    {
        return source;
    }

    public void setSource( String aSource )
    {
        source = aSource;
    }

    /**
     * The time, in millis, when the timer has been started
     */
    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime( long aStartTime )
    {
        startTime = aStartTime;
    }

    /**
     * The state of the timer
     */
    public TimerStateEnum getState()
    {
        return state;
    }

    public void setState( TimerStateEnum aState )
    {
        state = aState;
    }

    /**
     * Reference time for timer expiration
     */
    public long getTimeReference()
    {
        return timeReference;
    }

    public void setTimeReference( long aTimeReference )
    {
        timeReference = aTimeReference;
    }

    /**
     * One-line dump of the fields for logging; remainingTime is not part of it.
     */
    public String toString()
    {
        return
            "mode: " +
            this.mode +
            " preset: " +
            this.preset +
            " source: " +
            this.source +
            " maxCount: " +
            this.maxCount +
            " startTime: " +
            this.startTime +
            " state: " +
            this.state +
            " count: " +
            this.count +
            " expirationTime: " +
            this.expirationTime +
            " timeReference: " +
            timeReference;

    }

    /**
     * Getter for remaining time
     */
    public long getRemainingTime()
    {
        return remainingTime;
    }

    /**
     * Setter for remaining time
     */
    public void setRemainingTime( long aRemainingTime )
    {
        remainingTime = aRemainingTime;
    }
}
