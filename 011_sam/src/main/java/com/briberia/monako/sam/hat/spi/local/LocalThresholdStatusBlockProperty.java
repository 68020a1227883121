/*
 * Wraps a ThresholdStatusProperty as a HAT node and exposes it through both a general status
 * getter and a threshold getter. LocalRegistry.newStatus picks it ahead of the detected check,
 * giving it a THRESHOLD_STATUS descriptor.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.ThresholdStatusBlockProperty;

/**
 * The HAT node of a threshold status.
 */
public class LocalThresholdStatusBlockProperty extends AbstractBlockProperty implements ThresholdStatusBlockProperty {

	public LocalThresholdStatusBlockProperty(Descriptor theDescriptor, BlockObject theParent, ThresholdStatusProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	/**
	 * Both getters cast the same stored object.
	 */
	public StatusProperty getStatusProperty() {
		return (StatusProperty) property;
	}

	public ThresholdStatusProperty getThresholdStatusProperty() {
		return (ThresholdStatusProperty) property;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
