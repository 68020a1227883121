/*
 * Routes layer head lookups to one ConnectionInfoFrameLookup per remote frame. Each is keyed by
 * frame name and created on first use from the frame address known to FederationServer. Removing
 * the last head of a frame disposes its lookup and drops it from the map, so a later request
 * creates a new one. All map access is synchronized on the map itself.
 */
package com.briberia.adapter.vroom.proxy.mbeans.lookup;

import com.briberia.adapter.vroom.server.mbeans.FederationServer;
import com.briberia.monako.data.bean.head.HeadBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConnectionInfoLookup {

	private final static Log log = LogFactory.getLog(ConnectionInfoLookup.class);

	private final Map<String, ConnectionInfoFrameLookup> connectionInfoFrameLookups = new HashMap<String, ConnectionInfoFrameLookup>();
	private final ConnectionInfoLookupListener listener;

	public ConnectionInfoLookup(ConnectionInfoLookupListener headLookupListener) {
		this.listener = headLookupListener;
	}

	public void lookupForHead(HeadBean.LayerHead headToSearch) {
		if (headToSearch.isLocalFrame()) {
			throw new IllegalArgumentException("Cannot use the ConnectionInfoLookup for local heads.");
		}
		String frameName = headToSearch.getFrameName();
		synchronized (connectionInfoFrameLookups) {
			ConnectionInfoFrameLookup frameLookup = connectionInfoFrameLookups.get(frameName);
			if (frameLookup == null) {
				// When the frame name has no known address, the request is only logged and no
				// entry is kept, so the head is not retried unless it is requested again.
				String remoteFrameAddress = FederationServer.getInstance().getFrameIP(frameName);
				if (remoteFrameAddress!=null) {
					frameLookup = new ConnectionInfoFrameLookup(remoteFrameAddress, listener);
					connectionInfoFrameLookups.put(frameName, frameLookup);
				}
				else {
					ConnectionInfoLookup.log.warn("Unkown frame name [" + frameName + "] in the cluster");
				}
			}
			if (frameLookup!=null) {
				frameLookup.lookupForHead(headToSearch);
			}
		}
	}

	public void removeLookupforHead(HeadBean.LayerHead headToSearch) {
		if (headToSearch.isLocalFrame()) {
			throw new IllegalArgumentException("Cannot use the ConnectionInfoLookup for local heads.");
		}
		String frameName = headToSearch.getFrameName();
		synchronized (connectionInfoFrameLookups) {
			ConnectionInfoFrameLookup frameLookup = connectionInfoFrameLookups.get(frameName);
			if (frameLookup!=null) {
				frameLookup.removeLookupForHead(headToSearch);
				// Disposal aborts both remote connectors of the frame.
				if (frameLookup.isEmpty()) {
					frameLookup.dispose();
					connectionInfoFrameLookups.remove(frameName);
				}
			}
		}
	}
}
