package com.briberia.adapters.agent.timer.timesources;

/**
 * The TimeSource interface defines the basic rules for an object to be acted as
 * a Time Source supplier for Timers in the AMETimer.
 * 
 */
public interface TimeSource {

    /**
     * This method allows a Timer (TimeConsumer) to register itself as a
     * consumer of this time source. After this registration call the caller
     * Timer will receive the updated time via the updateTime(long) callback
     * defined in the interface TimeConsumer. The parameter is the time
     * consumer whose method updateTime will be called every time an update is
     * detected.
     * 
     * @param timer
     */
    public void registerSource(TimeConsumer timer);

    /**
     *
     * @return long - the current time from the time source.
     */
    public long getTime();

    /**
     * This method allows a Timer (TimeConsumer) to remove itself from the list
     * of time sources. Once this method is called, the Time Source will no
     * longer inform the specified timer of the time updates. When a Timer is
     * removed, the timer must call this method in order to be released and not
     * receive times updates.
     * 
     * @param timer
     * @return true if the timer is successfully removed
     */
    public boolean deregisterSource(TimeConsumer timer);

    /**
     * This method is used by the shared time source to resynchronise itself
     * when the master clock has changed.
     * 
     * @param reference
     */
    public void resync(long reference);

    /**
     * To know if the timerSource is sharedClock the time reference of this
     * clock could be required. Specially required for the AMETimer initialation
     * 
     * @return time reference of clock source
     */
    public long getTimeReference();

    /**
     * To know if the timeSource implementation is a sharedClock source. If not,
     * the timeReference has no meaning.
     * 
     * @return boolean
     */
    public boolean isClockSource();
}
