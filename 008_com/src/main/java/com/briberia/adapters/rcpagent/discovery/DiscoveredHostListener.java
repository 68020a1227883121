/*
 * Callback that receives each host address reported by a discovery reply.
 */
package com.briberia.adapters.rcpagent.discovery;

import java.net.InetAddress;

public interface DiscoveredHostListener {
	void hostDiscovered(InetAddress host);
}
