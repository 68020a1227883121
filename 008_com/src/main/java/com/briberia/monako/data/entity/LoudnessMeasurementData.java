package com.briberia.monako.data.entity;

import com.briberia.monako.data.LoudnessMeasurement;

/**
 * Interface representing the loudness measurement data object.
 * 
 */
public interface LoudnessMeasurementData extends ProbingData,
		LoudnessMeasurement {

	/** Tag used to identify this loudness measurement data */
	public static final String LOUDNESS_MEASUREMENT_TAG = "LoudnessMeasurement";
	
	/**
	 * Appends the content of the segCount data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setSegCount(short value);
	
	/**
	 * Appends the content of the status data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setStatus(byte value);

	
	/**
	 * Appends the content of the momentary data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMomentary(float value);
	
	
	/**
	 * Appends the content of the momentaryLinear data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMomentaryLinear(short value);
	
	/**
	 * Appends the content of the momentaryMax data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMomentaryMax(float value);
	
	/**
	 * Appends the content of the shortTerm data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setShortTerm(float value);
	
	
	/**
	 * Appends the content of the currentIntegrated data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setCurrentIntegrated(float value);
	
	/**
	 * Appends the content of the currentDialnorm data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setCurrentDialnorm(short value);
	
	/**
	 * Appends the content of the currentDialnormValid data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setCurrentDialnormValid(byte value);
	
	/**
	 * Appends the content of the lra data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLra(float value);
	
	/**
	 * Appends the content of the lraHigh data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLraHigh(float value);
	
	/**
	 * Appends the content of the lraLow data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLraLow(float value);
	
	/**
	 * Appends the content of the lastIntegrated data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLastIntegrated(float value);
	
	/**
	 * Appends the content of the lastDialnorm data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLastDialnorm(short value);
	
	/**
	 * Appends the content of the lastDialnormValid data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setLastDialnormValid(byte value);
	
	/**
	 * Appends the content of the audioFormat data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setAudioFormat(int value);
	
	/**
	 * Appends the content of the target data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setTarget(int value);
	
	/**
	 * Appends the content of the expectedDialnorm data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setExpectedDialnorm(int value);
	
	/**
	 * Appends the content of the targetLowThreshold data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setTargetLowThreshold (int value);
	
	/**
	 * Appends the content of the targetUpThreshold data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setTargetUpThreshold(int value);

	/**
	 * Appends the content of the modeCal data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setModeCal(int value);
	
	/**
	 * Appends the content of the ac3Decoded data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setAc3Decoded(byte value);
	  
	/**
	 * @param videoValid
	 *            is video valid
	 */
	void setVideoValid(boolean videoValid);

	/**
	 * @param audioValid
	 *            is audio valid
	 */
	void setAudioValid(boolean audioValid);

	/**
	 * @param loudnessProbeValid
	 *            is loudness probe valid
	 */
	void setLoudnessProbeValid(boolean loudnessProbeValid);

	
	
	/**
	 * Appends the content of the channelLineupFront data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setChannelLineupFront(int value);

	/**
	 * Appends the content of the channelLineupRear data to this event.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setChannelLineupRear(int value);
}
