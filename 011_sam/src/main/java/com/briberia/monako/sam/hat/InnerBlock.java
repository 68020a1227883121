package com.briberia.monako.sam.hat;

/**
 * The block of an entity (or sub-entity) of a device.
 */
public interface InnerBlock extends Block {

	public InnerBlock[] getSubBlockArray();

	public void addSubBlock(InnerBlock block);

	/** @return the block of the sub-entity with the given id, or null */
	public InnerBlock getSubBlock(String entityId);
}
