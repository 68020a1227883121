package com.briberia.monako.data;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * A SMPTE date holding a Modified-Julian date (MJD).
 *
 * <ul>
 * <li>The MJD flag is the most significant bit of the timecode.</li>
 * <li>The MJD digits are stored as 4bit binary-coded-decimal (BCD), one digit per binary group, from the units digit
 * in binary group 1 up to the hundred-thousands digit in binary group 6.</li>
 * </ul>
 *
 * MJD::
 * Calculate the number of days between the date 1/1/1995 and a specified date
 * e.g. 18/2/1998 - 1/1/1995 = 1145 days Add 49718 The result is the MJD e.g.
 * 50863 which represents that day's date.
 */
public class SmpteJulianDate extends AbstractSmpteDate {

    /**
     * The binary group for the last day digit of the MJD.
     */
    private static final int MJD_UNITS_BINARY_GROUP = 1;

    /**
     * For extracting the BG nibble from a buffer.
     */
    private static final int MJD_MASK = 0x0F;

    /**
     * The binary group for the 2nd last day digit of the MJD.
     */
    private static final int MJD_TENS_BINARY_GROUP = 2;

    /**
     * The binary group for the 3rd last day digit of the MJD.
     */
    private static final int MJD_HUNDREDS_BINARY_GROUP = 3;

    /**
     * The binary group for the 4th last day digit of the MJD.
     */
    private static final int MJD_THOUSANDS_BINARY_GROUP = 4;

    /**
     * The binary group for the 5th last day digit of the MJD.
     */
    private static final int MJD_TEN_THOUSANDS_BINARY_GROUP = 5;

    /**
     * The binary group for the 6th last (and first) day digit of the MJD.
     */
    private static final int MJD_HUNDRED_THOUSANDS_BINARY_GROUP = 6;

    /**
     * Millis per second.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Millis per minute.
     */
    private static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    /**
     * Millis per hour.
     */
    private static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    /**
     * Millis per day.
     */
    private static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * The epoch, calculated from below.
     */
    private static final long MJD_EPOCH;
    static {
        // 1/1/1995 in a UTC calendar
        Calendar reference1995Date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Month 0 is January. In UTC 1/1/1995 is day 9131 of the millisecond
        // time, so MJD_EPOCH = 49718 - 9131 = 40587, the MJD of 1/1/1970.
        reference1995Date.set(1995, 0, 1, 0, 0, 0);
        // 1/1/1995 is MJD 49718, so the epoch is the MJD of day 0 of the millisecond time
        MJD_EPOCH = 49718 - (reference1995Date.getTimeInMillis() / MILLIS_PER_DAY);
    }

    /**
     * A default calendar object to use for the calculation of the date value.
     */
    private final Calendar dateCalendar;

    /**
     * All other date times are calculated off this instance.
     */
    private final Calendar timeCalendar;

    /**
     * Default constructor.
     */
    public SmpteJulianDate() {
        super();
        // The time of day is zeroed so that, before any setValue, this calendar already holds the
        // start of a day.
        dateCalendar = Calendar.getInstance();
        // reset the time fields
        dateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateCalendar.set(Calendar.MINUTE, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        // Kept apart from dateCalendar so that getCalendar can add a time of day without moving
        // the stored start of day.
        timeCalendar = Calendar.getInstance();
    }

    /**
     * Parameterized constructor that prepares the date calendars from the timecode.
     *
     * @param aTimecodeBuffer The byte buffer holding the SMPTE date and time.
     */
    public SmpteJulianDate(final ByteBuffer aTimecodeBuffer) {
        super(aTimecodeBuffer);
        dateCalendar = Calendar.getInstance();
        // reset the time fields
        dateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateCalendar.set(Calendar.MINUTE, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        timeCalendar = Calendar.getInstance();
    }

    /**
     * @return <code>true</code>.
     */
    public boolean isModifiedJulianDate() {
        return true;
    }

    /**
     * @return <code>false</code>.
     */
    public boolean isYYMMDD() {
        return false;
    }

    /**
     * Sets the underlying long value and recalculates the date.
     *
     * @param value The new underlying value.
     */
    public void setValue(long value) {
        // Must run first: the digits below are read back through getValue().
        super.setValue(value);
        // begin by calculating the number of modified-julian days and set the date from it
        int units = SmpteTimeUtil.getBinaryGroup(getValue(), MJD_UNITS_BINARY_GROUP)
                & MJD_MASK;
        // Each binary group holds one decimal digit weighted by its position, so groups 6 to 1
        // holding 0,5,0,8,6,3 give 50863. A nibble above 9 is not rejected and adds its value
        // times the weight.
        int tens = (SmpteTimeUtil.getBinaryGroup(getValue(), MJD_TENS_BINARY_GROUP)
                & MJD_MASK) * 10;
        int hundreds = (SmpteTimeUtil.getBinaryGroup(getValue(), MJD_HUNDREDS_BINARY_GROUP)
                & MJD_MASK) * 100;
        int thousand = (SmpteTimeUtil.getBinaryGroup(getValue(), MJD_THOUSANDS_BINARY_GROUP)
                & MJD_MASK) * 1000;
        int tenThousand = (SmpteTimeUtil.getBinaryGroup(getValue(), MJD_TEN_THOUSANDS_BINARY_GROUP)
                & MJD_MASK) * 10000;
        int hundredThousand = (SmpteTimeUtil.getBinaryGroup(getValue(), MJD_HUNDRED_THOUSANDS_BINARY_GROUP)
                & MJD_MASK) * 100000;
        // count bottom up
        int mjd = hundredThousand + tenThousand + thousand + hundreds + tens + units;
        // now take the modified julian date and convert to milliseconds
        long millisSinceEpoch = (mjd - MJD_EPOCH) * MILLIS_PER_DAY;
        // fill in the calendar object with the date
        dateCalendar.setTimeInMillis(millisSinceEpoch);
    }

    /**
     * Returns the same timeCalendar on every call, so a previously returned calendar changes too.
     * Example: 1h 2m 3s 4ms adds 3,723,004 ms to the start of the day.
     */
    public Calendar getCalendar(int hour, int minutes, int seconds, int milliseconds) {
        // the date values we have are the millis for the start of the day of the MJD,
        // so we need to add more millis for the appropriate time
        long time = dateCalendar.getTimeInMillis();
        // The offset is summed in int before it joins the long; a time within one day, at most
        // 86,399,999 ms, fits easily.
        time += milliseconds + seconds * MILLIS_PER_SECOND + minutes * MILLIS_PER_MINUTE + hour * MILLIS_PER_HOUR;
        // now got that, so set the value and send it back
        timeCalendar.setTimeInMillis(time);
        return timeCalendar;
    }

    /**
     * Sets the timezone of the date and time calendars.
     *
     * @param tz The timezone.
     */
    protected void setTimeZone(TimeZone tz) {
        // Both calendars take the zone so that the date and the time built on it are read in the
        // same zone.
        dateCalendar.setTimeZone(tz);
        // Set timezone on our fine resolution time calendar
        timeCalendar.setTimeZone(tz);
    }

    /**
     * Encodes a SMPTE Modified-julian date into the required format.
     *
     * @param timecode The existing coded timecode value. The binary group flag bits, the MJD flag and the MJD digit
     *            binary groups are replaced, other data is retained.
     * @param specifiedTime Flag which indicates if the clock time is specified.
     * @param frameRate The frame rate to use.
     * @param mjdValue The julian date value as an integer.
     * @return the encoded timecode value.
     */
    public static long encodeMJDDate(long timecode, final boolean specifiedTime,
            final SmpteTimeUtil.FeedFrameRate frameRate, final int mjdValue) {

        // Only the three BGF bits change here; the MJD flag and the digit groups are written
        // below, and all other bits are kept.
        if (specifiedTime) {
            timecode = SmpteTimeUtil.encodeDateTimeZoneAndClock(timecode, frameRate);
        } else {
            timecode = SmpteTimeUtil.encodeDateTimeZoneAndUnspecClock(timecode, frameRate);
        }

        // Set MJD flag
        timecode |= 0x8000000000000000L;

        // Encode the MJD digits, set them now
        String mjdStringValue = String.valueOf(mjdValue); // convert to nice digits for extraction

        int start;
        int end;
        String digit;
        // position starts just past the last character and moves one left per digit, so units come
        // from the end. For 50863 the sixth step asks for substring(-1, 0), which StringUtils
        // returns as empty, so that group becomes 0. Digits beyond the sixth from the right are
        // dropped. A negative mjdValue puts "-" in one group, and Byte.parseByte throws
        // NumberFormatException.
        int position = mjdStringValue.length();
        // use commons lang substring to pull out the digits safely as a string, missing digits become 0
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_UNITS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_TENS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        // and so on...
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_HUNDREDS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_THOUSANDS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_TEN_THOUSANDS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        start = position - 1;
        end = position--;
        timecode = SmpteTimeUtil.setBinaryGroup(timecode, MJD_HUNDRED_THOUSANDS_BINARY_GROUP,
                (digit = StringUtils.substring(mjdStringValue, start, end)).length() == 0 ? (byte) 0
                        : Byte.parseByte(digit));
        return timecode;
    }

}
