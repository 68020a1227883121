package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * Base class of the HAT nodes: a parent, a model element and a descriptor.
 */
public abstract class AbstractBlockObject implements BlockObject {

	/** Set by the subclass constructor */
	protected Descriptor descriptor;

	private final BlockObject parent;
	private final Model model;

	public AbstractBlockObject(BlockObject theParent, Model theModel) {
		this.parent = theParent;
		this.model = theModel;
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public BlockObject getParent() {
		return parent;
	}

	public Model getModel() {
		return model;
	}

	public URINode getURI() {
		return descriptor.getUri();
	}
}
