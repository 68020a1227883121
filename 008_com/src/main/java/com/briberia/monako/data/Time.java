package com.briberia.monako.data;

import java.util.Calendar;

/**
 * A time of day: the time of a timecode, of a clock or of a timer.
 */
public interface Time
{
    int getHour();

    int getMinute();

    int getSecond();

    Calendar getCalendar();

    long getValue();
}
