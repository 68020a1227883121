package com.briberia.monako.data.types;

/**
 * What a timer does when it reaches its end: stop, go on counting (overrun) or start again (loop).
 */
public enum TimerStopModeEnum
{
    stop, overrun, loop
}
