package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Property;

/**
 * The HAT node of a calibration.
 */
public interface CalibrationBlockProperty extends BlockProperty {

	public Property getCalibrationProperty();
}
