package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/** LoudnessMeasurementCalibrationControl property Interface
 * 
 *
 */
public interface LoudnessMeasurementCalibrationControl extends Control {

	/**
	 * @return the input number to calibrate (1..n), 0 means calibrate all inputs
	 */
	byte getInputVideoNb();
	
	/**
	 * @return the input audio probe number to calibrate (1..n), 0 means calibrate all audio probes
	 */
	byte getProbeNb();
	
	/**
	 * @return byte the shortTermWindow
	 */
	byte getShortTermWindow();
	
	/**
	 * @param value short term window
	 */
	void setShortTermWindow(byte value);
	
	/**
	 * @return byte the silenceGating in LKFS units
	 */
	byte getSilenceGating();
	
	/**
	 * @param value silence threshold gating in LKFS units
	 */
	void setSilenceGating(byte value);
	
	/**
	 * @return byte the gating
	 */
	byte getGating();
	
	/**
	 * @param value gating
	 */
	void setGating(byte value);

}
