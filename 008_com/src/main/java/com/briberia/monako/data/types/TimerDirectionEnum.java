package com.briberia.monako.data.types;

/**
 * The direction of a timer: counting down to zero, up from zero, or the time remaining
 * until a time of day.
 */
public enum TimerDirectionEnum
{
    down, up, remaining
}
