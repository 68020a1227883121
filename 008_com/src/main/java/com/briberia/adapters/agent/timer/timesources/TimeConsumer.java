package com.briberia.adapters.agent.timer.timesources;

/**
 * Objects interested in follow the time must implement this Interface.
 * 
 */
public interface TimeConsumer {

    /**
     * This is the callback from the Timer source. When updateTime is called the
     * newTime from the time source is passed as parameter. Timers use this call
     * back to update the time.
     * 
     * @param newTime
     */
    public void updateTime(long newTime);
}
