package com.briberia.monako.sam.hat;

/**
 * A connection between the ports of two devices.
 */
public interface PortLink {

	public PortBlock getSource();

	public PortBlock getSink();
}
