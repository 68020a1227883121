/*
 * Declares a timestamped property read from a probe, with its time zone, registry, kind flags
 * (simple, measurement, control, calibration, status) and calibrations looked up by name or URI.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

import java.util.TimeZone;

public interface ProbingProperty extends EntityProperty, Calibreable {

    /**
     * Key, display name, description and group of the calibration that turns the probing of a
     * property on or off.
     */
    public static final String ENABLED_CALIBRATION = "enabled";
    public static final String ENABLED_NAME = "Enabled";
    public static final String ENABLED_DESCRIPTION = "Enable/Disable the probing of this property";
    public static final String ENABLED_GROUP = "Active State";

    public abstract long getTimestamp();

    public abstract TimeZone getTimeZone();

    public abstract Registry getRegistry();

    public abstract boolean isSimple();

    public abstract boolean isMeasurement();

    public abstract boolean isControl();

    public abstract boolean isCalibration();

    public abstract boolean isStatus();

    public abstract boolean hasStates();

    public abstract boolean isDisabled();

    public abstract boolean isEnabled();

    public abstract Calibration[] getCalibrations();

    public abstract Calibration getCalibration(String name);

    public abstract Calibration getCalibration(URINode uri);

}
