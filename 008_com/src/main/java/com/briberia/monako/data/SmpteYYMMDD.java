package com.briberia.monako.data;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * <p>Encoding of SMPTE YY/Month/DD date.</p>
 *
 * <p>The date digits are stored as binary-coded-decimal, one digit per binary group: day units and tens in binary
 * groups 1 and 2, month units and tens in binary groups 3 and 4, year units and tens in binary groups 5 and 6.</p>
 */
public final class SmpteYYMMDD extends AbstractSmpteDate
{

    // Constants used to identify and convert the binary groups:

    /**
     * The Day Units binary group index.
     */
    private static final int DAY_UNITS_BINARY_GROUP = 1;

    /**
     * The Day Units binary group mask.
     */
    private static final int DAY_UNITS_MASK = 0x0F;

    /**
     * The Day Tens binary group index.
     */
    private static final int DAY_TENS_BINARY_GROUP = 2;

    /**
     * The Day Tens binary group mask.
     */
    private static final int DAY_TENS_MASK = 0x03;

    /**
     * The Month Units binary group index.
     */
    private static final int MONTH_UNITS_BINARY_GROUP = 3;

    /**
     * The Month Units binary group mask.
     */
    private static final int MONTH_UNITS_MASK = 0x0F;

    /**
     * The Month Tens binary group index.
     */
    private static final int MONTH_TENS_BINARY_GROUP = 4;

    /**
     * The Month Tens binary group mask.
     */
    private static final int MONTH_TENS_MASK = 0x01;

    /**
     * The Year Units binary group index.
     */
    private static final int YEAR_UNITS_BINARY_GROUP = 5;

    /**
     * The Year Units binary group mask.
     */
    private static final int YEAR_UNITS_MASK = 0x0F;

    /**
     * The Year Tens binary group index.
     */
    private static final int YEAR_TENS_BINARY_GROUP = 6;

    /**
     * The Year Tens binary group mask.
     */
    private static final int YEAR_TENS_MASK = 0x0F;

    /**
     * The current century (calculated from the current time).
     */
    private static final int CURRENT_CENTURY = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100;

    /**
     * The calendar object used to prepare the date.
     */
    private final Calendar calendar;

    /**
     * Default constructor.
     */
    SmpteYYMMDD()
    {
        super();
        calendar = Calendar.getInstance();
    }

    /**
     * Parameterized constructor, sets the buffer.
     *
     * @param aTimecodeBuffer The byte buffer holding the SMPTE date and time.
     */
    SmpteYYMMDD(ByteBuffer aTimecodeBuffer)
    {
        super(aTimecodeBuffer);
        calendar = Calendar.getInstance();
    }

    /**
     * @return <code>true</code>.
     */
    public final boolean isYYMMDD()
    {
        return true;
    }

    /**
     * @return <code>false</code>.
     */
    public final boolean isModifiedJulianDate()
    {
        return false;
    }

    /**
     * Sets the underlying long value and recalculates the date.
     *
     * @param value The new underlying value.
     */
    public void setValue(long value)
    {
        // Must run first: the year, month and day are read back through getValue().
        super.setValue(value);
        // set the date from the year, month and day binary groups
        calendar.set(Calendar.YEAR, getYear());
        // Calendar months start at 0. The calendar is lenient by default, so a stored month 0 or
        // day 0 rolls back into the previous year or month instead of failing.
        calendar.set(Calendar.MONTH, getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, getDay());
    }

    /**
     * Extracts and converts the year value  of the date , which is the 2 least
     * significant digits of the year.
     *
     * @return the full year value, calculated from the 2 digits.
     */
    private int getYear()
    {
        // The year always lands in the century current when the class was loaded: with
        // CURRENT_CENTURY 2000, a stored 98 gives 2098.
        int units = SmpteTimeUtil.getBinaryGroup(getValue(), YEAR_UNITS_BINARY_GROUP) & YEAR_UNITS_MASK;
        int tens = (SmpteTimeUtil.getBinaryGroup(getValue(), YEAR_TENS_BINARY_GROUP) & YEAR_TENS_MASK) * 10;
        return CURRENT_CENTURY + tens + units; // use the class/current century to create a full year value
    }

    /**
     * Extracts and converts the month of the date, which is in the range 01-12.
     *
     * @return the month.
     */
    private int getMonth()
    {
        int units = SmpteTimeUtil.getBinaryGroup(getValue(), MONTH_UNITS_BINARY_GROUP) & MONTH_UNITS_MASK;
        // The month tens digit has one bit, so months read as 0 to 19, and values above 12 are
        // passed on to the calendar.
        int tens = (SmpteTimeUtil.getBinaryGroup(getValue(), MONTH_TENS_BINARY_GROUP) & MONTH_TENS_MASK) * 10;
        return tens + units;
    }

    /**
     * Extracts and converts the day of the date, which is in the range 01-31.
     *
     * @return the day of the date.
     */
    private int getDay()
    {
        int units = SmpteTimeUtil.getBinaryGroup(getValue(), DAY_UNITS_BINARY_GROUP) & DAY_UNITS_MASK;
        // The day tens digit has two bits, so days read as 0 to 39.
        int tens = (SmpteTimeUtil.getBinaryGroup(getValue(), DAY_TENS_BINARY_GROUP) & DAY_TENS_MASK) * 10;
        return tens + units;
    }

    /**
     * Encodes a SMPTE YYMMDD Date/Time into the required format.
     *
     * @param timecode The existing coded timecode value. Any existing date information will be replaced, but other data (like fields and time) retained.
     * @param frameRate The frame rate to use.
     * @param specifiedClock Flag which indicates if the clock time is specified.
     * @param date The date to embed.
     * @return the encoded timecode value.
     */
    public static long encodeSmpteYYMMDD(long timecode, final SmpteTimeUtil.FeedFrameRate frameRate,
                                         final boolean specifiedClock, final Calendar date)
    {

        // Only the BGF bits change here; the date groups and timezone code are written below, and
        // other bits are kept.
        if (specifiedClock)
        {
            timecode = SmpteTimeUtil.encodeDateTimeZoneAndClock(timecode, frameRate);
        }
        else
        {
            timecode = SmpteTimeUtil.encodeDateTimeZoneAndUnspecClock(timecode, frameRate);
        }

        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1; // JANUARY is 0 so we must add one
        int day = date.get(Calendar.DAY_OF_MONTH);
        // 2024 becomes 24, stored as tens 2 and units 4. A year below 100 is kept as it is.
        if (year > 99)
        {
            year = year % 100; // keep only the last two digits of the year
        }
        long buffer = timecode;
        // Set year
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, YEAR_TENS_BINARY_GROUP, (byte) (year / 10));
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, YEAR_UNITS_BINARY_GROUP, (byte) (year % 10));
        // Set month
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, MONTH_TENS_BINARY_GROUP, (byte) (month / 10));
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, MONTH_UNITS_BINARY_GROUP, (byte) (month % 10));
        // Set day
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, DAY_TENS_BINARY_GROUP, (byte) (day / 10));
        buffer = SmpteTimeUtil.setBinaryGroup(buffer, DAY_UNITS_BINARY_GROUP, (byte) (day % 10));

        // Add the timezone offset code, extract from the calendar
        int tzOffset = date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET);
        int code = AbstractSmpteDate.getTimeZoneCode(tzOffset);
        // This rewrites all of group 8, clearing bits 62 and 63, the MJD flag among them, which a
        // YYMMDD date leaves clear.
        buffer = SmpteTimeUtil.encodeTimeZoneCode(buffer, code);
        return buffer;
    }

    /**
     * Returns the one shared calendar, so a previously returned instance changes too. The date
     * fields set by setValue are kept; only the time fields are replaced.
     */
    public Calendar getCalendar(int hour, int minutes, int seconds, int milliseconds)
    {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, milliseconds);
        return calendar;
    }

    /**
     * Sets the timezone.
     *
     * @param tz The timezone.
     */
    protected void setTimeZone(TimeZone tz)
    {
        calendar.setTimeZone(tz);
    }
}
