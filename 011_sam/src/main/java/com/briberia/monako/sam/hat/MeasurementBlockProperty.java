package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.MeasurementProperty;

/**
 * The HAT node of a measurement.
 */
public interface MeasurementBlockProperty extends BlockProperty {

	public MeasurementProperty getMeasurementProperty();
}
