package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.ControlBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * Base class of the HAT nodes of the controls.
 */
public abstract class AbstractControlBlockProperty extends AbstractBlockProperty implements ControlBlockProperty {

	public AbstractControlBlockProperty(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
		super(theDescriptor, theParent, theProp);
	}

	/** @return the control as a register control, or null for the controls of another kind */
	public ControlProperty getControlProperty() {
		return property instanceof ControlProperty ? (ControlProperty) property : null;
	}

	public Property getCalibrationProperty() {
		return property;
	}
}
