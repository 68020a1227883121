package com.briberia.adapter.vroom.proxy.mbeans;

import java.io.Serializable;
import java.net.InetAddress;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.ObjectUtils;

/**
 * All connection info necessary for a client to be able to retrieve the JMX interfaces of interest: the JMX URL, the name of the head proxy mbean and the socket for RCP events.
 */
public class ConnectionInfo implements Serializable {
	/**
	 * Fixed so serialized instances stay compatible with peers; adding or changing fields alters
	 * the serialized form.
	 */
	private static final long serialVersionUID = 682117655302643420L;

	private final JMXServiceURL jmxUrl;
	private final String headProxyMBeanName;
	private final InetAddress rcpEventsSocketAddress;
	private final int rcpEventsSocketPort;

	/**
	 * @param headProxyMBeanUrl
	 * @param headProxyMBeanObjectName
	 */
	public ConnectionInfo(final JMXServiceURL headProxyMBeanUrl, final String headProxyMBeanObjectName, final InetAddress rcpEventsSocketAddress,
		final int rcpEventsSocketPort) {
		this.jmxUrl = headProxyMBeanUrl;
		this.headProxyMBeanName = headProxyMBeanObjectName;
		this.rcpEventsSocketAddress = rcpEventsSocketAddress;
		this.rcpEventsSocketPort = rcpEventsSocketPort;
	}

	/**
	 * @return the JMX service URL
	 */
	public JMXServiceURL getJmxUrl() {
		return jmxUrl;
	}

	/**
	 * @return the headProxyMBeanName
	 */
	public String getHeadProxyMBeanName() {
		return headProxyMBeanName;
	}

	public InetAddress getRcpEventsSocketAddress() {
		return rcpEventsSocketAddress;
	}

	public int getRcpEventsSocketPort() {
		return rcpEventsSocketPort;
	}

	@Override
	public String toString() {
		// ObjectUtils.toString writes null as an empty string, so a null URL or address does not
		// throw here.
		return "[jmxUrl: " + ObjectUtils.toString(jmxUrl) + ", headProxyMBeanName: " + headProxyMBeanName + ", rcp socket address: "
			+ ObjectUtils.toString(rcpEventsSocketAddress) + ", rcp socket port: " + rcpEventsSocketPort + "]";
	}

}
