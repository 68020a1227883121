/*
 * Singleton connection service for VLAN-routed setups. Every lookup points at the executive's own
 * machine address, whatever slot is asked for. For the current logical slot it returns the plain
 * head proxy name and the head's port. For any other slot it returns the per-slot proxy name from
 * LocalHeadInvocationHandler, and a port shifted by 20 for each slot number.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.server.connection.HeadPortFactory;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;

import java.net.InetAddress;

import javax.management.remote.JMXServiceURL;

public class VLanConnectionService extends AbstractConnectionService {

	private static final int SLOT_NUMBER_MULTIPLIER = 20;

	private static class InstanceHolder {
		private static final VLanConnectionService instance = new VLanConnectionService();
	}

	public static VLanConnectionService getInstance() {
		return InstanceHolder.instance;
	}

	private VLanConnectionService() {
	}

	@Override
	public ConnectionInfo getClusterConnectionInfo(final int slotNumber, final int headNumber) {
		final InetAddress address;
		try {
			// The slot number plays no part in the address; only the name and port below depend on
			// it.
			address = FrameExecutive.getInstance().getMachineInetAddress();
		} catch (final ExecutiveException e) {
			throw new RuntimeException("Cannot retrieve the FrameExecutive instance!", e);
		}

		final JMXServiceURL jmxUrl = getJMXURL(address, headNumber);

		String mBeanName = getHeadProxyMBeanName(headNumber);
		int portNumber = HeadPortFactory.getPortNumber(headNumber);

		/**
		 * if the target slot is not the current slot, return the slot-specific mbean name and port number
		 */
		if (slotNumber != NativeInfo.getCurrentLogicalSlotId()) {
			mBeanName = LocalHeadInvocationHandler.getProxyInstanceMBeanName(slotNumber, headNumber);
			// For slot 3 and a head whose base port is P, this gives 20 * 3 + P = P + 60.
			portNumber = SLOT_NUMBER_MULTIPLIER * slotNumber + HeadPortFactory.getPortNumber(headNumber);
		}

		return new ConnectionInfo(jmxUrl, mBeanName, address, portNumber);
	}
}
