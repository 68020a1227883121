/*
 * Wraps a StatusProperty as a HAT node; LocalRegistry.newStatus uses it for statuses that are not
 * ThresholdStatusProperty, with a DETECTED_STATUS or STATUS descriptor chosen by the property's
 * isDetected flag.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.StatusBlockProperty;

/**
 * The HAT node of a StatusProperty.
 */
public class LocalStatusBlockProperty extends AbstractBlockProperty implements StatusBlockProperty {

	public LocalStatusBlockProperty(Descriptor theDescriptor, BlockObject theParent, StatusProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public StatusProperty getStatusProperty() {
		return (StatusProperty) property;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
