package com.briberia.adapters.agent.timer.util;

import com.briberia.monako.data.types.TimerDirectionEnum;
import com.briberia.monako.data.types.TimerModeEnum;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class adapts the time to be compatible with implementation of the
 * specification. This class should not be used by the implementation or
 * applications to validate or create appropriate time values. It should only be
 * used to adapt the time as defined in the timer specification.
 * 
 */
public class TimerUtil {

    private static final Log log = LogFactory.getLog(TimerUtil.class);
    
    /**
     * Maximum duration in milliseconds; larger values are treated as absolute
     * times.
     */
    private static final long MAX_DURATION = 1471228928;

    /**
     * Formats the time for display.
     * 
     * @param time
     *            time to be printed (milliseconds), for support methods
     * @return String - human friendly date format / or milliseconds value
     */
    public static String printFullDate(long time) {

        // The Long extremes print as sentinels. Other values above one day (86,400,000 ms) print
        // as dates, and the rest print as h:m:s.
        if (time == Long.MAX_VALUE) {
            return "MAX";
        } else if (time == Long.MIN_VALUE) {
            return "MIN";
        } else if (time > (24 * 60 * 60 * 1000)) { // this is absolute value in milliseconds

            // absolute time is in milliseconds from 1970
            DateFormat df = new SimpleDateFormat("yyyy/MM/d HH:mm:ss:SSS Z");
            Date now = new Date(time);
            return df.format(now) + " (" + time + " ms)";
        } else {

            // this must be relative value , time of day
            // could also be negative, should be ignored

            long ms = time % 1000;
            // Example: 3,723,456 gives ms 456, then 3723 s, printed as "1:2:3 456 ms". Negative
            // input gives negative fields.
            time /= 1000;
            int hour = (int) (time / 3600);
            int minute = (int) ((time - (3600 * hour)) / 60);
            int sec = (int) (time - (hour * 3600) - (minute * 60));

            return hour + ":" + minute + ":" + sec + " " + ms + " ms";
        }
    }

    /**
     * Converts the stored time value to the proper value.
     * 
     * @param time
     *            long to be adjusted
     * @return long
     */
    public static long adjustTime(long time) {
        // Values below one day, including negatives, are read as a GMT time of day placed on
        // today's local date. The fields are then set in the default zone. Example: 3,600,000
        // becomes 01:00:00.000 today in local time.
        if (time < (24 * 60 * 60 * 1000)) {
            // this means, time of day -> add the current date

            // get actual local date
            Calendar refcal = Calendar.getInstance();

            // create adjusted date
            Calendar cal = Calendar.getInstance();
            // These fields are interpreted in the default time zone, and the date is today's
            // date in that zone.
            cal.set(Calendar.YEAR, refcal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, refcal.get(Calendar.MONTH));
            cal.set(Calendar.DATE, refcal.get(Calendar.DATE));

            // set time of day with correct timezone
            refcal.setTimeZone(TimeZone.getTimeZone("GMT"));
            refcal.setTimeInMillis(time);
            cal.set(Calendar.HOUR_OF_DAY, refcal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, refcal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, refcal.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, refcal.get(Calendar.MILLISECOND));

            long newTime = cal.getTimeInMillis();
            return newTime;
        }

        return time;
    }

    /**
     * Gets the adjusted time from a given preset.
     * 
     * @param preset
     *            long parameter initialized when creating the timer.
     * @param mode
     *            TimerModeEnum which indicates the direction and mode of the
     *            timer.
     * @return the adjusted time
     */
    public static long getAdjustedPreset(long preset, TimerModeEnum mode) {
        // In case of real time, we should be in time of day
        // In case of remaining time, a value below MAX_DURATION is taken as a
        // time of day and turned into an absolute time of today

        if (!mode.getDirection().equals(TimerDirectionEnum.remaining)) { // real time

            // Outside remaining mode, an absolute time (above MAX_DURATION) is reduced to a local
            // time of day in ms, and the milliseconds are dropped. Example: a preset at
            // 14:30:05.250 local becomes 52,205,000.
            if (preset > MAX_DURATION) {

                if (log.isDebugEnabled()) {
                    log.debug("preset adjusted from: " + printFullDate(preset));
                }

                Calendar refcal = Calendar.getInstance();
                refcal.setTimeInMillis(preset);
                // this will convert absolute time to time of day in milliseconds
                preset = 1000 * ((refcal.get(Calendar.HOUR_OF_DAY) * 3600) + (refcal.get(Calendar.MINUTE) * 60) + refcal.get(Calendar.SECOND));

                if (log.isDebugEnabled()) {
                    log.debug("   to ajusted value: " + printFullDate(preset));
                }

            }
        } else { // remaining time
            // In remaining mode, values below MAX_DURATION are split into h:m:s and placed on
            // today's local date. Example: 3,725,999 gives 3725 s, then 1:2:5, so today at
            // 01:02:05.000. Hours above 23 roll into later days through lenient Calendar. A value
            // equal to MAX_DURATION is left unchanged in both modes.
            if (preset < MAX_DURATION) {

                if (log.isDebugEnabled()) {
                    log.debug("preset adjusted from: " + printFullDate(preset));
                }

                // get actual date
                Calendar refcal = Calendar.getInstance();

                // add actual date + time of day to preset

                Calendar cal = Calendar.getInstance();

                preset = preset / 1000;
                int hour = (int) (preset / 3600);
                int minute = (int) ((preset - (3600 * hour)) / 60);
                int sec = (int) (preset - (hour * 3600) - (minute * 60));

                cal.set(Calendar.YEAR, refcal.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, refcal.get(Calendar.MONTH));
                cal.set(Calendar.DATE, refcal.get(Calendar.DATE));

                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, sec);
                // Without this line, cal would keep the current millisecond from getInstance().
                cal.set(Calendar.MILLISECOND, 0);

                preset = cal.getTimeInMillis();

                if (log.isDebugEnabled()) {
                    log.debug("   to ajusted value: " + printFullDate(preset));
                }

            }
        }

        return preset;

    }
}
