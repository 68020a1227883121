package com.briberia.monako.data;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Common abstraction for SMPTE date formatting hierarchy.
 * 
 * 
 */
abstract class AbstractSmpteDate implements SmpteDate
{
    /** Static logger instance. */
    private static Log log = LogFactory.getLog(AbstractSmpteDate.class);
    
    /** Internal buffer size for storing the timecode value. */
    public static final int BUFFER_SIZE = 8;
    
   
    
    /**
     * Used for <code>shift</code> in order to extract the binary group value.
     */
    protected static final int BINARY_GROUP_BITS_SHIFT = 4;
    
    /**
     * Used for <code>and</code> in order to extract the binary group value.
     */
    protected static final int BINARY_GROUP_BITS_MASK = 0xf0;
    
    /**
     * The Lowest index of the binary group.
     */
    protected static final int BINARY_GROUP_LOWER_INDEX = 1;
    
    /**
     * The highest index of the binary group.
     */
    protected static final int BINARY_GROUP_UPPER_INDEX = 8;
    
    /**
     * The binary group index from which the MJD flag is supposed to be found.
     */
    protected static final int MJD_FLAG_BINARY_GROUP_INDEX = 8;
    
    /**
     * Used for <code>and</code> in order to extract  value of the MJD flag in the BG8 from binary group from the
     * binary group.
     */
    protected static final int MJD_FLAG_BINARY_GROUP_MASK = 0x08;
    
    /**
     * Number of milliseconds in a minute.
     */
    protected static final int MILLI_SEC_PER_MINUTE = 60000;
    
    /**
     * Number of milliseconds in quarter-hour.
     */
    protected static final int MILLI_SEC_PER_QUARTER_HOUR = 900000;
    
    /**
     * Number of milliseconds in half-hour.
     */
    protected static final int MILLI_SEC_PER_HALF_HOUR = 1800000;
    
    /**
     * Number of milliseconds in an hour.
     */
    protected static final int MILLI_SEC_PER_HOUR = 3600000;
    
    /**
     * Zero character.
     */
    private static final char ZERO_CHAR = '0';
    

    
    
    /**
     * Inner buffer(long) for storing the timecode value.
     */
    protected long buffer;
    
    /** TimeZone code cache */
    private int cachedTzc = -1;
    
    /** Frame rate for which this date is valid. */
    private SmpteTimeUtil.FeedFrameRate frameRate = SmpteTimeUtil.FeedFrameRate._60Hz_FEED;
    
    
    
    
    /**
     * Creates a new instance of <code>AbstractSmpteDate</code>.
     */
    AbstractSmpteDate()
    {
        
    }

    /**
     * Creates a new instance of <code>AbstractSmpteDate</code> from a binary form.
     * 
     * @param aTimecodeBuffer buffer of bytes representing the timecode in its binary format.
     */
    AbstractSmpteDate(ByteBuffer aTimecodeBuffer)
    {
        // capacity of at least "BUFFER_SIZE" is required!
        assert (aTimecodeBuffer.capacity() >= BUFFER_SIZE): "Invalid buffer capacity, must be at least " + BUFFER_SIZE
            + " bytes";
        // copy the buffer...
        buffer = aTimecodeBuffer.getLong(0);
    }
    
    
    /**
     * {@inheritDoc}
     */
    public boolean isSmpteFormat()
    {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isUTCDate()
    {
        /* SMPTE time always uses local time, hence UTC date is always false */
        return false;
    }

    
    /**
     * Updates the buffer according to the given long value.
     * 
     * @param aValue Long timecode value. <br>
     *            Preconditions :<br>
     *            <code>aValue<code> length is exactly <code>BUFFER_SIZE</code> bytes.
     */
    public void setValue(long aValue)
    {
        // Check if this is really a smpte date...
        if (log.isWarnEnabled())
        {
            // The check only logs: a Modified Julian Date value is still stored even when this
            // date is not of that type.
            if (SmpteTimeUtil.isModifiedJulianDate(aValue) && !isModifiedJulianDate())
            {
                log.warn("Got a timecode with Modified Julian Data (MJD) format but the SMPTE date is not of that type. This is probably a programming bug");
            }
        }
        // The buffer must be stored before updateTimeZone, which reads the zone code back through
        // getValue().
        this.buffer = aValue;
        updateTimeZone();
    }
    
    
    /**
     * Updates the SMPTE timezone according to the current TCZ.
     *
     */
    private void updateTimeZone()
    {
        int tzc = SmpteTimeUtil.getTimezoneCode(getValue());
        // The zone is rebuilt only when the code changes. cachedTzc starts at -1, so the first
        // non-negative code always builds it.
        if (tzc != cachedTzc)
        {
            cachedTzc = tzc;
            int timezoneOffset = getTimeZoneOffset(tzc);
            // Division truncates toward zero, so a negative offset gives negative hours and
            // minutes. The sign is kept separately and the magnitudes are padded: -19800000 ms
            // gives -5 and -30, hence "GMT-0530".
            int hours = timezoneOffset / MILLI_SEC_PER_HOUR;
            int minutes = (timezoneOffset % MILLI_SEC_PER_HOUR) / MILLI_SEC_PER_MINUTE;
            char sign = '+';
            if (timezoneOffset < 0)
            {
                sign = '-';
            }
            StringBuffer tzID = new StringBuffer("GMT");
            tzID.append(sign);            
            tzID.append(StringUtils.leftPad(String.valueOf(Math.abs(hours)), 2, ZERO_CHAR));
            tzID.append(StringUtils.leftPad(String.valueOf(Math.abs(minutes)), 2, ZERO_CHAR));
            
            // Subclasses receive a new zone only on a code change, not on every setValue.
            setTimeZone(TimeZone.getTimeZone(tzID.toString()));
        }
    }
    
    
    /**
     * Sets the time zone representing the SMPTE time for this setting.
     * 
     * @param timeZone the time zone this instance will use.
     */
    protected abstract void setTimeZone(TimeZone timeZone);

    
    /**
     * Returns the long value representing the date.
     * 
     * @return The long value representing the date.
     */
    protected final long getValue()
    {
        return this.buffer;
    }
    
    
    /**
     * Overriding the method in order to return the instance of <Code>Calendar</Code> with time zone set to SMPTE local
     * time.
     * 
     * {@inheritDoc}
     */
    public abstract Calendar getCalendar(int year, int month, int day, int hour);

    
    /**
     * Return the time zone offset in milliseconds
     * The offsets code should be in range [0-63]
     * 
     * @param tzc The time zone offset code
     * @return the time zone offset in milliseconds
     */
    private static final int getTimeZoneOffset(int tzc)
    {
        // A code that matches no branch, such as 38, falls through to an offset of 0. Examples: 5
        // gives -5 h, 16 gives -10 h, 19 gives +13 h, 37 gives +1 h, 15 gives -5:30, 26 gives
        // -6:30, 47 gives +6:30, 63 gives +0:30 and 50 gives +12:45.
        int timezoneOffset = 0;
        if (tzc <= 9)
        {
            // Whole hour 
            timezoneOffset = -tzc * MILLI_SEC_PER_HOUR;
        }
        else if (tzc == 16 || tzc == 17 || tzc == 18)
        { 
            // Negative whole hour.
            timezoneOffset = -(tzc - 6) * MILLI_SEC_PER_HOUR;
        }
        else if (tzc >= 19 && tzc <= 25)
        {
            // Positive whole hour.
            timezoneOffset = (32 - tzc) * MILLI_SEC_PER_HOUR;
        }
        else if (tzc >= 32 && tzc <= 37)
        {
            // Positive whole hour.
            timezoneOffset = (38 - tzc) * MILLI_SEC_PER_HOUR;
        }
        else if (tzc == 40 || tzc == 41 || tzc == 48 || tzc == 49)
        {
            // UTC
            timezoneOffset = 0;
        }
        else if (tzc >= 10 && tzc <= 15)
        {
            // Negative half hour.
           timezoneOffset =  - (MILLI_SEC_PER_HALF_HOUR + (tzc - 10) * MILLI_SEC_PER_HOUR);
        }
        else if (tzc >= 26 && tzc <= 31)
        {
            // Negative half hour.
            timezoneOffset = - (MILLI_SEC_PER_HALF_HOUR + (tzc - 20) * MILLI_SEC_PER_HOUR);
        }
        else if (tzc >= 42 && tzc <= 47)
        {
                // Positive half hour.
                timezoneOffset = (MILLI_SEC_PER_HALF_HOUR + (53 - tzc) * MILLI_SEC_PER_HOUR);
        }
        else if (tzc >= 58 && tzc <= 63)
        {
                // Positive half hour.
                timezoneOffset = (MILLI_SEC_PER_HALF_HOUR + (63 - tzc) * MILLI_SEC_PER_HOUR);
        }
        else if (tzc == 50)
        {
            // Positve 3 quarter hour.
            timezoneOffset = MILLI_SEC_PER_HOUR * 12 + 3 * MILLI_SEC_PER_QUARTER_HOUR;
        }

        return timezoneOffset;
    }
    
    
    /**
     * Returns the time zone code from the time zone offset.
     * The return values are in range [0-63]
     *
     * @param tzOffset the time zone offset in milliseconds
     * @return the time zone code for for the specified offset
     */
    protected static final int getTimeZoneCode(int tzOffset)
    {
        int code = -1;
        // Hours truncate toward zero and minutes use the absolute value, so -5:30 gives hour -5
        // and minutes 30.
        int hour = tzOffset / MILLI_SEC_PER_HOUR;
        int minutes = (Math.abs(tzOffset) % MILLI_SEC_PER_HOUR) / MILLI_SEC_PER_MINUTE;
        if (minutes == 0)
        {
            if (hour <= 0 && hour >= -12)
            {
                // The decimal digits of the hour are read as hex. -5 h gives 5, and -10 h gives
                // 0x10 = 16, which getTimeZoneOffset maps back to -10 h.
                code = Integer.parseInt("" + Math.abs(hour), 16);
            }
            else if (hour > 0 && hour <= 12)
            {
                // The same hex reading of 26 - hour applies. +1 h gives 0x25 = 37 and +7 h gives
                // 0x19 = 25, and both decode back to the same hour.
                code = Integer.parseInt("" + Math.abs(26 - hour), 16);
            }
        }
        else if (minutes == (MILLI_SEC_PER_HALF_HOUR / MILLI_SEC_PER_MINUTE))
        {
            if (tzOffset < 0 && hour >= -5)
            {
                // Example: -5:30 gives 15, which decodes back to -5:30.
                code = 10 - hour;
            }
            else if (hour <= -6 && hour >= -11)
            {
                // Example: -6:30 gives 26.
                code = 20 - hour;
            }
            else if (hour <= 11 && hour >= 6)
            {
                // Example: +11:30 gives 42 and +6:30 gives 47.
                code = 42 - hour + 11;
            }
            else if (hour <= 5 && hour >= 0)
            {
                // Example: +5:30 gives 58.
                code = 58 - hour + 5;
            }
        }
        else if (minutes == (3 * MILLI_SEC_PER_QUARTER_HOUR / MILLI_SEC_PER_MINUTE) && hour == 12)
        {
            code = 50;
        }
        
        // Default back to UTC time.
        if (code == -1)
        {
            // 38 matches no branch of getTimeZoneOffset, so it decodes to an offset of 0.
            code = 38;
        }
        return code;
    }


    /**
     * {@inheritDoc}
     */
    public void setFrameRate(SmpteTimeUtil.FeedFrameRate frameRate)
    {
        this.frameRate = frameRate;
    }

    /**
     * {@inheritDoc}
     */
    public SmpteTimeUtil.FeedFrameRate getFrameRate()
    {
        return frameRate;
    }
}
