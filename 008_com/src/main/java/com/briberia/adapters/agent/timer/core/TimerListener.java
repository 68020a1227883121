package com.briberia.adapters.agent.timer.core;

/**
 *
 * Interface for <code>CountDownTimer</code> listeners.
 *
 */
public interface TimerListener
{
    /**
     * Handler function for receiving timer events.
     *
     * @param source the timer unique id
     * @param name timer name
     * @param event event just happened
     * @param data helper data
     */
    void handleEvent( String source, String name, TimerEventEnum event, Object data );
}
