package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Port;

/**
 * A connector of a device block.
 */
public interface PortBlock extends Block {

	public Port getPort();

	public DeviceBlock getDeviceBlock();

	/** @return the device block, as {@link #getDeviceBlock()} */
	public DeviceBlock getDevice();
}
