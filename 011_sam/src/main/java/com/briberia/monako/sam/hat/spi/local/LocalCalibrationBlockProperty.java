/*
 * Wraps one calibration property as a HAT node; the descriptor, parent and property go straight to
 * AbstractBlockProperty, and getCalibrationProperty hands back that same property.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;

/**
 * The HAT node of a Property.
 */
public class LocalCalibrationBlockProperty extends AbstractBlockProperty implements CalibrationBlockProperty {

	public LocalCalibrationBlockProperty(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public Property getCalibrationProperty() {
		return property;
	}

	/**
	 * Passing this with its own static type selects the visitor's overload for this class.
	 */
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
