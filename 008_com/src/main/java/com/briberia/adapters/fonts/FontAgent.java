/*
 * Publishes a FontServer as a standard MBean on the platform MBean server, then syncs the stored
 * font table with the font families of the local graphics environment. init must run before stop,
 * because stop unregisters the name that init sets.
 */
package com.briberia.adapters.fonts;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;

import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FontAgent extends AbstractAgent {
	private static final Log log = LogFactory.getLog(FontAgent.class);

	private MBeanServer server = MBeanUtils.getPlatformMBeanServer();

	private ObjectName objName;

	public void init(Map params) throws ServiceException {
		try {
			FontServerMBean fServer = new FontServer();
			objName = new ObjectName(FontServerMBean.MBEAN_NAME);
			StandardMBean mbean = new StandardMBean(fServer, FontServerMBean.class);
			server.registerMBean(mbean, objName);
			// Called on the object directly rather than through the MBean server. DAO failures are
			// logged inside this call, so they do not make init fail.
			fServer.updateFontDB(fServer.getAvailableFontFamilyNames());
		} catch (Exception e) {
			throw new ServiceException("Cannot start FontAgent", e);
		}
	}

	@Override
	public void stop() {
		try {
			if (server != null)
				server.unregisterMBean(objName);
		} catch (InstanceNotFoundException e) {
			log.error("Error while stopping FontAgent", e);
		} catch (MBeanRegistrationException e) {
			log.error("Error while stopping FontAgent", e);
		}

		// Unregister failures are only logged, so the parent stop always runs.
		super.stop();
	}
}
