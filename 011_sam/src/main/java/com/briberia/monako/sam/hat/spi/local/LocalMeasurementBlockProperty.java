/*
 * Wraps a MeasurementProperty as a node of the HAT tree under a parent block object, with the
 * descriptor that LocalRegistry.newMeasurement builds for it.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.MeasurementBlockProperty;

/**
 * The HAT node of a MeasurementProperty.
 */
public class LocalMeasurementBlockProperty extends AbstractBlockProperty implements MeasurementBlockProperty {

	public LocalMeasurementBlockProperty(Descriptor theDescriptor, BlockObject theParent, MeasurementProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public MeasurementProperty getMeasurementProperty() {
		// The constructor only takes a MeasurementProperty, so this cast matches the object passed
		// in.
		return (MeasurementProperty) property;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
