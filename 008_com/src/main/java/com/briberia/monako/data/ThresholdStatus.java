package com.briberia.monako.data;

/**
 * A status set when an input value crosses a threshold, compared in a unit.
 */
public interface ThresholdStatus extends Status
{
    /** Threshold units. */
    String DBFS = "dBFS";
    String DB = "dB";
    String DBU = "dBU";

    /** The states of a threshold status: normal or error. */
    StatusState[] STATES = StatusState.parseStates(DEFAULT_STATES_STRING);

    Calibration getThresholdCalibration();

    String getInputId();

    int getThreshold();

    String getUnit();

    Compare getComparator();
}
