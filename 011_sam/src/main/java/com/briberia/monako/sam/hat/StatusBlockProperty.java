package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.StatusProperty;

/**
 * The HAT node of a status.
 */
public interface StatusBlockProperty extends BlockProperty {

	public StatusProperty getStatusProperty();
}
