package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Model;

/**
 * A node of the hardware abstraction tree (HAT): a block (cluster, frame, slot, card, entity) or a
 * property of a block, placed at a buffer index and described by a {@link Descriptor}.
 */
public interface BlockObject {

	public Descriptor getDescriptor();

	public BlockObject getParent();

	/** @return the model element the node was built from */
	public Model getModel();

	public URINode getURI();

	public boolean isBlock();

	public boolean isBlockProperty();

	public void visit(HATVisitor visitor);
}
