package com.briberia.icontrol.widget.alarm;

/**
 * How an alarm indication blinks.
 */
public enum BlinkMode {
    NONE, SLOW, FAST
}
