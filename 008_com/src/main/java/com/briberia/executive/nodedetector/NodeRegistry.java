/*
 * Lookup of nodes by hard slot number, plus the full address list and node list.
 */
package com.briberia.executive.nodedetector;

import java.net.InetAddress;

public interface NodeRegistry {
	
	public InetAddress getInetAddress(int hardSlotId);
	public InetAddress[] getInetAddresses();
	
	public void addNode(Node node);
	public void removeNode(Node node);	
	public Node[] getNodes();
}
