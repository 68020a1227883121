/*
 * Wraps an Option as a HAT node; LocalRegistry.newOptionBlock builds it with an OPTION_PROPERTY
 * descriptor and registers it under its URI.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.OptionBlock;

/**
 * The HAT node of a Option.
 */
public class LocalOptionBlock extends AbstractBlockProperty implements OptionBlock {

	public LocalOptionBlock(Descriptor theDescriptor, BlockObject theParent, Option theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public Option getOption() {
		// The cast holds because the constructor only accepts an Option.
		return (Option) property;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
