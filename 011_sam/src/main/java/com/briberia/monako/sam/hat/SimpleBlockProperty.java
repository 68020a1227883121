package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.SimpleProbingProperty;

/**
 * The HAT node of a plain probing property.
 */
public interface SimpleBlockProperty extends BlockProperty {

	public SimpleProbingProperty getSimpleProperty();
}
