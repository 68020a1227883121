package com.briberia.monako.data;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Immutable min, initial and max triple for one debouncing kind. The defaults are DURATION 0..300
 * starting at 15, and LATCH 0..90 starting at 0.
 */
public class DurationDebouncingValue
{
    private static final int DURATION_MIN = 0;
    public final static int DURATION_INITIAL = 15;
    private static final int DURATION_MAX = 300;

    private static final int LATCH_MIN = 0;
    public final static int LATCH_INITIAL = 0;
    private static final int LATCH_MAX = 90;

    private static final DurationDebouncingValue DEFAULT_SET_DURATION = new DurationDebouncingValue(StatusDebouncing.DURATION, DURATION_MIN,
            DURATION_INITIAL, DURATION_MAX);
    private static final DurationDebouncingValue DEAFULT_CLEAR_DURATION = new DurationDebouncingValue(StatusDebouncing.LATCH, LATCH_MIN,
            LATCH_INITIAL, LATCH_MAX);

    /**
     * The whole string must match, once spaces are removed. Signs and decimals are not accepted,
     * so "-1,2,3" falls back to the default.
     */
    private final static Pattern CUSTOM_VALUE_PATTERN = Pattern.compile("(\\d+),(\\d+),(\\d+)");

    private final StatusDebouncing info;

    private final int min, initial, max;

    /**
     * The default constructor
     * @param info
     * @param min
     * @param initial
     * @param max
     */
    private DurationDebouncingValue(final StatusDebouncing info, final int min, final int initial, final int max)
    {
        this.info = info;
        this.min = min;
        this.initial = initial;
        this.max = max;
    }

    /**
     * @return the info
     */
    public StatusDebouncing getInfo()
    {
        return this.info;
    }

    /**
     * @return the min
     */
    public int getMin()
    {
        return this.min;
    }

    /**
     * Returns the initial value
     */
    public int getInitial()
    {
        return initial;
    }

    /**
     * @return the max
     */
    public int getMax()
    {
        return this.max;
    }

    /**
     * Produces a new instance using the Duration value from the config file
     * with the format ???,???,???
     * @param type
     * @param aCustomPatternValues
     */
    public static DurationDebouncingValue buildNewDurationDebouncingValue(final StatusDebouncing type, final String aCustomPatternValues)
    {
        final int[] debouncingsValues = extractDebouncingValues(aCustomPatternValues);
        if ((debouncingsValues == null) || (debouncingsValues.length != 3))
        { // used default value
            // Any type other than DURATION gets the LATCH default.
            if (type == StatusDebouncing.DURATION)
                return DEFAULT_SET_DURATION;
            else
                return DEAFULT_CLEAR_DURATION;
        }

        // Custom values keep the requested type and are already sorted, so min <= initial <= max
        // always holds.
        return new DurationDebouncingValue(type, debouncingsValues[0], debouncingsValues[1], debouncingsValues[2]);
    }

    /**
     * Returns an integer array containing the debouncing values for the format
     * ???,???,??? if the format doesn't match it returns null
     * @param aCustomPatternValues
     */
    private static int[] extractDebouncingValues(final String aCustomPatternValues)
    {
        if (StringUtils.isEmpty(aCustomPatternValues))
            return null;
        final int[] aDebouncingValues = new int[3];
        // Only plain spaces are stripped, so a tab or newline makes the match fail and the default
        // is used.
        final String aCustomPatternValuesCleaned = aCustomPatternValues.replace(" ", "");
        final Matcher aMatcher = CUSTOM_VALUE_PATTERN.matcher(aCustomPatternValuesCleaned);
        if ((!aMatcher.matches()) || (aMatcher.groupCount() != 3))
            return null;
        try
        {
            // The pattern accepts any digit run, so a value such as "9999999999" matches but
            // throws here.
            aDebouncingValues[0] = Integer.valueOf(aMatcher.group(1));
            aDebouncingValues[1] = Integer.valueOf(aMatcher.group(2));
            aDebouncingValues[2] = Integer.valueOf(aMatcher.group(3));
            // put them into ascending order (min, initial, max)
            Arrays.sort(aDebouncingValues);
            // For example, "300,5,15" returns {5,15,300}, so the order in the config text does not
            // matter and the middle value always becomes initial.
            return aDebouncingValues;
        }
        catch (final NumberFormatException aEx)
        {
            // value out of int range, fall through to null
        }

        return null;
    }

}
