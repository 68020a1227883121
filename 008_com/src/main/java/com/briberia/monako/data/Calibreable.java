package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

/**
 * Interface used by all processings that want to provide references to calibration 
 * objects they use for conversion. One can run multiple processings on the same RawPoint and
 * each can use it's own calibration for this entity, hence providing a consistent mechanism for viewing
 * this data... in the respective units.
 * 
 */
public interface Calibreable
{
    /**
     * Returns a list of all the calibrations that this class is using. 
     * The URIs can lead you to the calibration class instances via the static method at {@link Calibration#get(URINode)}
     * @return the array of instances of {@link Calibration} that describe all the conversions done by this data class.
     */
    public abstract Calibration[] getCalibrations();
    
    
    /**
     * Returns the calibration for this point forwarded by this data object. If null,
     * then this card should not/can't be calibrated by any other method than using this one! 
     * @param id the id of the calibration object being requested. Will be a valid ID as returned by {@link #getCalibrations()}.
     * @return the calibration maching the identifier, for this card, or <code>null</code> if invalid id provided
     */
    public abstract Calibration getCalibration(String id);
    
    
    /**
     * Returns the calibration for this point forwarded by this data object. If null,
     * then this card should not/can't be calibrated by any other method than using this one! 
     * @param uri the URI of the calibration object being requested. Will be a valid ID as returned by {@link #getCalibrations()}.
     * @return the calibration maching the identifier, for this card, or <code>null</code> if invalid id provided
     */
    public abstract Calibration getCalibration(URINode uri);
    
    
    /**
     * Returns if the calibrations and unit are based on default values (uninitialized values).
     * If these are the default unintialized values, the data returned should not be visible to the user 
     * as other command line utilities might be used to recalibrate or check the calibration data. 
     * This is also used for CCSING, where if all the calibrations are default initialized then 
     * the MCC buffer is not used (as compared with other data).
     * @return true if these are the default calibrations enabled for this card.
     */
    public boolean isRecalibrated();
}
