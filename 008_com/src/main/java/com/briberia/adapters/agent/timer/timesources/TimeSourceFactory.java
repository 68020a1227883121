package com.briberia.adapters.agent.timer.timesources;

import com.briberia.adapters.agent.timer.timesources.impl.ClockSource;
import com.briberia.adapters.agent.timer.timesources.impl.TimeCodeSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Centralised class to provide the correct Time source to the AMETimer
 * 
 */
public class TimeSourceFactory {

    private static final Log log = LogFactory.getLog(AbstractTimeSource.class);
    
    private static final String SHARED_CLOCK_TAG = "sharedClock";

    private static TimeSourceFactory theINSTANCE = new TimeSourceFactory();

    private Map<String, TimeSource> timeSources;

    private TimeSourceFactory() {
        timeSources = new HashMap<String, TimeSource>();
    }

    /**
     * Gets the singleton TimeSourceFactory instance which is responsible for
     * the creation and caching of TimeSource objects.
     * 
     * @return TimeSourceFactory
     */
    public static TimeSourceFactory getInstance() {
        return theINSTANCE;
    }

    /**
     * Gets an instance of a particular TimeSource based on the input URI which
     * is derived from a parameter of the Timer instance. A non-empty URI
     * identifies a timecode device, in which case a cached Timecode Source
     * for that URI is returned. A null or empty URI gives a local wallclock
     * source.
     * 
     * @param uri
     *            The URI of a timecode source to use for time or if null or
     *            empty a clock source is returned.
     * @param shared
     *            whether the shared clock source is returned when no URI is
     *            given
     * @return TimeSource
     */
    public synchronized TimeSource getTimeSource(String uri, boolean shared) {

        TimeSource result;

        // Null and "" both select a wallclock source. Any other string is treated as a timecode
        // URI.
        if (StringUtils.isEmpty(uri)) {

            if (shared) {

                // Every shared caller gets the same instance, cached under SHARED_CLOCK_TAG. An
                // addTimeSource call with that key replaces it for later callers.
                result = timeSources.get(SHARED_CLOCK_TAG);
                if (result == null) {
                    result = new ClockSource(0);
                    timeSources.put(SHARED_CLOCK_TAG, result);
                }

            } else {

                // A non-shared clock is never cached. Each call creates a new ClockSource with its
                // own timer thread.
                result = new ClockSource(0);
            }
        } else {

            // Timecode sources are cached by exact URI string, so all timers on one URI share one
            // source and one data-service binding.
            result = timeSources.get(uri);

            if (result == null) {

                result = new TimeCodeSource(uri);
                timeSources.put(uri, result);
            }
        }

        return result;
    }

    /**
     * Adds a custom <code>TimeSource</code> which can be used to generate
     * Timers from URIs not managed by the default timecode or Wallclock
     * implementations
     * 
     * @param uri
     * @param timeSource
     */
    public synchronized void addTimeSource(String uri, TimeSource timeSource) {
        // This overwrites any cached entry. Callers already holding the previous instance keep
        // using it.
        timeSources.put(uri, timeSource);
    }

}
