package com.briberia.monako.data;

import java.util.Calendar;

/**
 * The date part of a timecode: gives the calendar of a time of day.
 */
public interface DateInfo
{
    Calendar getCalendar(int hour, int minutes, int seconds, int milliseconds);

    void setValue(long aValue);

    boolean isSmpteFormat();

    boolean isUTCDate();
}
