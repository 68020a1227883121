/*
 * Holds a fixed source and sink port pair; the self-link and connector type checks happen in
 * LocalRegistry.newPortLink, not here.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;

/**
 * A connection between the ports of two devices.
 */
public class LocalPortLink implements PortLink {

	private final PortBlock source;
	private final PortBlock sink;

	public LocalPortLink(PortBlock source, PortBlock sink) {
		this.source = source;
		this.sink = sink;
	}

	public PortBlock getSource() {
		return source;
	}

	public PortBlock getSink() {
		return sink;
	}
}
