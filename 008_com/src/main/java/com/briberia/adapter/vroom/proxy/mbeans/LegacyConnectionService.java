/*
 * Connection service that looks up a slot's address through the executive management MBean given
 * at construction. It returns null when no address comes back. Otherwise it builds ConnectionInfo
 * from the inherited JMX URL and head proxy name, plus the head's port from HeadPortFactory.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.server.connection.HeadPortFactory;
import com.briberia.executive.ExecutiveManagementMBean;

import java.net.InetAddress;

import javax.management.remote.JMXServiceURL;

/**
 * implementation of {@link AbstractConnectionService} that resolves slot addresses through a remote executive management mbean.
 * 
 */
public class LegacyConnectionService extends AbstractConnectionService {

	private final ExecutiveManagementMBean remoteExecutive;

	public LegacyConnectionService(final ExecutiveManagementMBean remoteExecutiveManagement) {
		this.remoteExecutive = remoteExecutiveManagement;
	}

	@Override
	public ConnectionInfo getClusterConnectionInfo(final int slotNumber, final int headNumber) {

		// Nothing is caught here, so any exception from this call reaches the caller unchanged.
		final InetAddress address = remoteExecutive.getInetAddress(slotNumber);
		if (null == address) {
			return null;
		}

		final JMXServiceURL jmxUrl = getJMXURL(address, headNumber);
		return new ConnectionInfo(jmxUrl, getHeadProxyMBeanName(headNumber), address, HeadPortFactory.getPortNumber(headNumber));
	}

}
