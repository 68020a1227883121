/*
 * Builds node set implementations and holds the last one created in a single static field. The
 * two-argument method always builds a new multicast set and overwrites that field. The
 * three-argument method creates a set only while the field is null and otherwise returns it
 * unchanged, ignoring its arguments.
 */
package com.briberia.executive.nodedetector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.masterdiscovery.MasterDiscoveryNodeSetProxy;
import com.briberia.executive.nodedetector.multicast.MulticastNodeSet;
import com.briberia.executive.nodedetector.unicast.UnicastNodeSet;

import java.net.InetAddress;

public final class NodeSetFactory {

	private NodeSetFactory() {
		
	}
	
	/**
	 * Shared by both getInstance methods, so each one can return an instance the other created.
	 */
	private static NodeSet nodeSet = null;

	// always create a new multicast nodeSet
	
	public static synchronized NodeSet getInstance(InetAddress localAddress, InetAddress machineInetAddress)	{
		
        // Replaces any earlier instance, so later three-argument calls return this multicast set.
        nodeSet = new MulticastNodeSet(localAddress, machineInetAddress);

        return nodeSet;
	}

	// get or create the nodeSet
	public static NodeSet getInstance(InetAddress localAddress, InetAddress machineInetAddress, InetAddress [] inetAddresses) {
			// Once set, the field is returned as is, even if later arguments would choose another
			// type.
			if (nodeSet == null) {
	    		// The platform check comes first. Otherwise an empty address array selects
	    		// multicast and a non-empty one selects unicast, and a null array throws
	    		// NullPointerException.
	    		if (NativeInfo.isAXO2()) {
	    			nodeSet = new MasterDiscoveryNodeSetProxy();
	    		} else if (inetAddresses.length == 0){
					nodeSet = new MulticastNodeSet(localAddress, machineInetAddress);	
				} else {
					nodeSet = new UnicastNodeSet(localAddress, machineInetAddress);
				}
			}
		return nodeSet;
	}

}
