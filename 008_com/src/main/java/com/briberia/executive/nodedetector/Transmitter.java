package com.briberia.executive.nodedetector;

import java.net.InetAddress;

/**
 * Sends this node's beacon; the node set uses it to answer each node it still sees.
 */
public interface Transmitter {

	public void emitKeepAlive(InetAddress inetAddress);
}
