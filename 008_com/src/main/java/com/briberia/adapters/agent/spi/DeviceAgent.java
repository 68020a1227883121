package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the agents of one outside device, started by the ServicesManager for a device of the
 * device network: baseURI is the device's URI, deviceUid its id, masterSlot the frame's master slot.
 */
public abstract class DeviceAgent extends AbstractAgent {

	private static final Logger log = Logger.getLogger(DeviceAgent.class);

	@Override
	public void init(Map params) throws ServiceException {
		super.init(params);
		log.info(getClass().getSimpleName() + " for device " + getBaseURI() + " (uid " + getDeviceUid() + ")");
	}

	public String getDeviceUid() {
		return getParameter("deviceUid");
	}

	public int getMasterSlot() {
		String slot = getParameter("masterSlot");
		return slot == null || slot.length() == 0 ? 0 : Integer.parseInt(slot);
	}
}
