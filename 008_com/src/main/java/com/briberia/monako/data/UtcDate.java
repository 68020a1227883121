package com.briberia.monako.data;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The date of a timecode that carries no date: today's date in UTC.
 */
class UtcDate implements DateInfo
{
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public Calendar getCalendar(int hour, int minutes, int seconds, int milliseconds)
    {
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, milliseconds);
        return calendar;
    }

    public void setValue(long aValue)
    {
        // the value of a UTC timecode holds no date
    }

    public boolean isSmpteFormat()
    {
        return false;
    }

    public boolean isUTCDate()
    {
        return true;
    }
}
