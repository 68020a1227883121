package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.device.Property;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the agents of one outside device, started by the ServicesManager for a device of the
 * device network: baseURI is the device's URI, deviceUid its id, masterSlot the frame's master slot.
 * Each parameter the start does not set is taken from the device's bean: DeviceFriendlyName from its
 * friendly name, and each of its properties' values under the property's uid.
 */
public abstract class DeviceAgent extends AbstractAgent {

	private static final Logger log = Logger.getLogger(DeviceAgent.class);

	@Override
	public void init(Map params) throws ServiceException {
		String uid = (String) params.get("deviceUid");
		if (uid != null && uid.length() > 0) {
			try {
				DeviceBean device = DAOManager.getFactory().<DeviceBean> getBeanDAO(BeanClassEnum.DEVICE).retrieve(uid);
				params.putIfAbsent("DeviceFriendlyName", device.getFriendlyName());
				for (Object property : device.getProperties().getProperties()) {
					params.putIfAbsent(((Property) property).getUID(), ((Property) property).getValue());
				}
			} catch (Exception e) {
				log.warn("Cannot read the settings of device " + uid + ": " + e.getMessage());
			}
		}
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
