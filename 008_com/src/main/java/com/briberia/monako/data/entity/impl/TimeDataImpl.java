package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TimeData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class is an implementation of the TimeData interface.
 * 
 */
public class TimeDataImpl extends AbstractProbingData implements TimeData {
   
    /** Character code of '0' */
    public static final int ZERO_CHAR_BYTE = 48;
    
    /**
     * Array of normalized properties.
     */
    private static final String[] NORMALIZED_PROPS = {
        "hour", "minute", "second", 
    };

    /**
     * year in character array
     */
    private char [] year = {'0', '0'};
    
    /**
     * month in character array
     */
    private char [] month = {'0', '0'};
    
    /**
     * day in character array
     */
    private char [] day = {'0', '0'};
    
    /**
     * hour in character array
     */
    private final char [] hours = {'0', '0'};
    
    /**
     * minute in character array
     */
    private final char [] minutes= {'0', '0'};
    
    /**
     * second in character array
     */
    private final char [] seconds = {'0', '0'};
    
    /**
     * time in milliseconds
     */
    private long time = 0;

    /**
     * setTimeZone replaces this field and the zone of the calendar, and
     * getHour, getMinute and getSecond read the calendar.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Until setValue receives a value other than 0, the calendar still holds the instant of
     * construction, while getValue returns 0.
     */
    private Calendar calendar = Calendar.getInstance();
    
    /**
     * TimeDataImpl constructor
     * @param theURI URINode of the entity
     * @param theId Id of the data
     * @param aFriendlyName data friendly name
     * @param theWriter writer of the data
     * @param theRegistry registry of the data
     */
    public TimeDataImpl(URINode theURI, String theId, String aFriendlyName, Writer theWriter,
            DataRegistry theRegistry) {
        
        super(theURI, DataClassEnum.TIME, theId, aFriendlyName, NORMALIZED_PROPS, 
                theWriter, theRegistry, null);
    }

    /**
     * @return hour
     */
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return minute
     */
    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    } 

    /**
     * @return second
     */
    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }


    /**
     * @return hours in character array
     */
    public char [] getHourCharArray() {
        // Splits into two digits. For example, 9 gives '0','9' and 23 gives '2','3'. HOUR_OF_DAY
        // is always 0 to 23, so two digits suffice.
        int hour = getHour();
        int Tens = hour / 10;
        int units = hour - (10 * Tens);
        hours[0] = (char)(Tens + ZERO_CHAR_BYTE);
        hours[1] = (char)(units + ZERO_CHAR_BYTE);
        // The same array is returned on every call, and the next call overwrites what the caller
        // holds. Callers must copy it to keep it.
        return hours;
    }

    /**
     * @return minutes in character array
     */
    public char [] getMinuteCharArray() {
        // Same two-digit split as the hour; MINUTE is 0 to 59.
        int minute = getMinute();
        int Tens = minute / 10;
        int units = minute - (10 * Tens);
        minutes[0] = (char)(Tens + ZERO_CHAR_BYTE);
        minutes[1] = (char)(units + ZERO_CHAR_BYTE);
        return minutes;
    }

    /**
     * @return seconds in character array
     */
    public char [] getSecondCharArray() {
        // Same two-digit split; SECOND is 0 to 59.
        int second = getSecond();
        int Tens = second / 10;
        int units = second - (10 * Tens);
        seconds[0] = (char)(Tens + ZERO_CHAR_BYTE);
        seconds[1] = (char)(units + ZERO_CHAR_BYTE);
        return seconds;
    }
    
    /**
     * Get the corresponding date
     * @return Date
     */
    public Date getDate() {
        return calendar.getTime();
    }
    
    /**
     * @return calendar always null
     */
    public Calendar getCalendar() {
        return null;
    }
    
    /**
     * @return day in character array
     */
    public char [] getDayCharArray() {
        // The year, month and day arrays are never written, so they stay "00".
        return day;
    }
    
    /**
     * @return month in character array
     */
    public char [] getMonthCharArray() {
        return month;
    }
    
    /**
     * @return year in character array
     */
    public char [] getYearCharArray() {
        return year;
    }
    
    /**
     * @return time in milliseconds
     */
    public long getMillisec() {
        return time;
    }
    
    /**
     * @return day always 0
     */
    public int getDay() {
        return 0;
    }

    /**
     * @return month always 0
     */
    public int getMonth() {
        return 0; 
    } 
    
    /**
     * @return time value of this class
     */
    public long getValue() {
        return time;
    }
    
    /**
     * @return year always 0
     */
    public int getYear() {
        return 0;
    }
    
    /**
     * @return smpte format always false
     */
    public boolean isSmpteFormat() {
        return false;
    }
    
    /**
     * @return UTC date always true
     */
    public boolean isUTCDate() {
        return true;
    }
    
    /**
     * @param theTimeZone TimeZone to set
     */
    public void setTimeZone(TimeZone theTimeZone) {
        // setChanged is called only when the zone actually differs.
        if (!timeZone.equals(theTimeZone)) {
            timeZone = theTimeZone;
            calendar.setTimeZone(theTimeZone);
            super.setChanged();
        }
    }
    
    /**
     * @param theValue new time value for this class
     */
    public void setValue(long theValue) {
        // time and calendar are updated together, so getValue and the hour, minute and second
        // getters agree. Setting the same value does not mark the data changed.
        if (time != theValue) {
            time = theValue;
            calendar.setTimeInMillis(theValue);
            super.setChanged();
        }
    }
    /**
     * @return positivity always true
     */
    public boolean isPositive() {
        return true;
    }
}
