package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.Descriptor;

/**
 *
 * Represents the local implementation side of a BlockProperty which aims to be equivalent to the original XML based
 * AbstractProbingPropery representation.
 * 
 */
public abstract class AbstractBlockProperty extends AbstractBlockObject implements BlockProperty {

	protected Property property;

	public AbstractBlockProperty(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
		// The property also goes to the superclass; setProperty below replaces only this class's
		// field.
		super(theParent, theProp);
		descriptor = theDescriptor;
		property = theProp;
	}

	/**
	 * Returns a constant boolean false since this object is a BlockProperty instance.
	 */
	public boolean isBlock() {
		return false;
	}

	/**
	 * Returns true since this object is a BlockProperty instance.
	 */
	public boolean isBlockProperty() {
		return true;
	}

	/**
	 * Returns the exact property instance held by the implementers realization of this interface.
	 */
	public Property getProperty() {
		return property;
	}

	/**
	 * Associates the new counterpart Property instance to this block property.
	 */
	public Property setProperty(Property aProperty) {
		property = aProperty;
		// Returns the argument just stored, not the previous property.
		return aProperty;
	}

	public String getXEditCategory() {
		// These accessors pass through to the current property, so they throw if it has been set
		// to null.
		return property.getXEditCategory();
	}

	public String getApplyAllGroup() {
		return property.getApplyAllGroup();
	}

	public boolean isApplyAllVisible() {
		return property.isApplyAllVisible();
	}

	public String toString() {
		// Shows the descriptor only, not the property.
		return getClass().getName() + " { descriptor=" + descriptor + " }";
	}

}
