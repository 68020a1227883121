package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.ThresholdStatusProperty;

/**
 * The HAT node of a threshold status.
 */
public interface ThresholdStatusBlockProperty extends StatusBlockProperty {

	public ThresholdStatusProperty getThresholdStatusProperty();
}
