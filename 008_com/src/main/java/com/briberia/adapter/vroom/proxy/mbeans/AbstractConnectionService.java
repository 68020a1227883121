/*
 * Base for connection services: subclasses resolve a slot's address in getClusterConnectionInfo,
 * then use these helpers to build the JMX service URL and the head proxy MBean name for one head.
 * The URL template is read per head from a system property, with '%' standing for host:port. poke
 * does nothing.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.commons.management.NotificationEmitterSupport;

import java.net.InetAddress;
import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

public abstract class AbstractConnectionService extends NotificationEmitterSupport implements ConnectionServiceMBean {

	private static final Logger log = Logger.getLogger(AbstractConnectionService.class);

	@Override
	public abstract ConnectionInfo getClusterConnectionInfo(int slotNumber, int headNumber);

	@Override
	public void poke() {
	}

	protected JMXServiceURL getJMXURL(final InetAddress address, final int headNumber) {

		// The property name ends with the head number, so head 1 reads the key ending in
		// jmxurlhead1; when it is unset the RMI default below is used.
		String proto = System.getProperty("com.briberia.adapters.vroom.jmxurlhead" + headNumber);
		if (null == proto) {
			proto = new String("service:jmx:rmi:///jndi/rmi://%/jmxrmi");
		}

		final String[] parts = proto.split("%", 2);
		if (parts.length != 2) {
			AbstractConnectionService.log.error("invalid value for com.briberia.adapters.vroom.jmxurlhead system property. No % substitution character found");
			return null;
		}

		// Head 0 uses port 8084 and any other head number uses 8085.
		final int port = 0 == headNumber ? 8084 : 8085;

		final String urls = parts[0] + address.getHostAddress() + ":" + port + parts[1];
		AbstractConnectionService.log.info("using: " + urls);

		try {
			final JMXServiceURL jmxUrl = new JMXServiceURL(urls);
			return jmxUrl;
		} catch (final MalformedURLException e) {
			throw new RuntimeException("Cannot create the JMXServiceUrl from url: " + urls + ". Configuration error.", e);
		}

	}

	protected String getHeadProxyMBeanName(final int headNumber) {
		return HeadProxyMBean.MBEAN_NAME + headNumber;
	}

}
