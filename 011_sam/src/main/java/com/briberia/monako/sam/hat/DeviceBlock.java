package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Device;

/**
 * The block of a device: its entity blocks and head blocks.
 */
public interface DeviceBlock extends Block {

	public Device getDevice();

	/** @return the unique id the device was created with, or null for a card or head */
	public String getUID();

	/** @return the path of the device model */
	public String getPath();

	public InnerBlock[] getEntityBlockArray();

	/** @return the entity blocks by entity id */
	public java.util.Map<String, InnerBlock> getEntityBlocks();

	/** @return the device, as {@link #getDevice()} */
	public com.briberia.monako.sam.ProbingDataGroup getProbingDataGroup();

	/** @return the block of the entity with the given id, or null */
	public InnerBlock getEntityBlock(String entityId);

	public HeadBlock[] getHeadArray();

	public void addEntityBlock(InnerBlock block);

	public void addHeadBlock(HeadBlock block);
}
