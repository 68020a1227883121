/*
 * Wraps a SimpleProbingProperty as a HAT node under its parent block;
 * LocalRegistry.newSimpleProperty builds it with a PROPERTY descriptor whose id is the block's
 * fully qualified id, a dot and the property id.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.SimpleBlockProperty;

/**
 * The HAT node of a SimpleProbingProperty.
 */
public class LocalSimpleBlockProperty extends AbstractBlockProperty implements SimpleBlockProperty {

	public LocalSimpleBlockProperty(Descriptor theDescriptor, BlockObject theParent, SimpleProbingProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public SimpleProbingProperty getSimpleProperty() {
		return (SimpleProbingProperty) property;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
