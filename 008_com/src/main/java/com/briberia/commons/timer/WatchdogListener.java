package com.briberia.commons.timer;

/**
 * Told by a WatchdogTimer when its delay passed without a trigger.
 */
public interface WatchdogListener
{
    /** Called each time the delay passes without a trigger. */
    void delayExpired();
}
