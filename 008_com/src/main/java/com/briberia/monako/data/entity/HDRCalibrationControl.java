package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/** HDRCalibrationControl property Interface
 * 
 *
 */
public interface HDRCalibrationControl extends Control {

	/**
	 * @return the input number to calibrate (1..n), 0 means calibrate all inputs
	 */
	byte getInputNumber();

}
