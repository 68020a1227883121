package com.briberia.commons.management;

import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerFactory;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationEmitter;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;
import javax.management.StandardMBean;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers to register MBeans in this JVM's MBean server and to reach remote ones.
 *
 * The MBean server is the one whose agent id was given to setAgentId (the server the executive's
 * ServiceLauncherThread creates and exposes on its JMX ports); without one, the platform MBean server.
 * Every registration is also published in the MBeanLocalRegistry, where the MBeanConnectors of
 * this JVM find local MBeans without going through JMX.
 */
public class MBeanUtils {

	private static final Log log = LogFactory.getLog(MBeanUtils.class);

	private static final String URL_PREFIX = "service:jmx:rmi:///jndi/rmi://";

	private static final String URL_SUFFIX = "/jmxrmi";

	private static volatile String agentId;

	private MBeanUtils() {
	}

	/**
	 * Sets the agent id of the MBean server the MBeans of this JVM are registered in
	 * (null: the platform MBean server).
	 */
	public static void setAgentId(String id) {
		agentId = id;
	}

	/**
	 * @return the MBean server of this JVM's agent, or the platform MBean server when no agent is set
	 */
	public static MBeanServer getPlatformMBeanServer() {
		if (agentId != null) {
			List<MBeanServer> servers = MBeanServerFactory.findMBeanServer(agentId);
			if (!servers.isEmpty()) {
				return servers.get(0);
			}
			log.warn("No MBean server with agent id " + agentId + ", using the platform MBean server");
		}
		return ManagementFactory.getPlatformMBeanServer();
	}

	/**
	 * Registers an MBean under the given name, exposing the management interface mbeanClass.
	 * An object that sends notifications keeps sending them through the registered MBean.
	 */
	public static void registerMBean(Object mbean, String name, Class<?> mbeanClass)
		throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException, MalformedObjectNameException {

		ObjectName objectName = new ObjectName(name);
		Object registered = mbean;
		if (mbeanClass != null && mbeanClass.isInterface()) {
			registered = wrap(mbean, mbeanClass);
		}
		getPlatformMBeanServer().registerMBean(registered, objectName);
		MBeanLocalRegistry.getInstance().register(name, mbean);
		if (log.isDebugEnabled()) {
			log.debug("registered MBean " + name + " as " + mbeanClass);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object wrap(Object mbean, Class mbeanClass) throws NotCompliantMBeanException {
		boolean mxbean = mbeanClass.getName().endsWith("MXBean");
		if (mbean instanceof NotificationEmitter) {
			return new StandardEmitterMBean(mbean, mbeanClass, mxbean, (NotificationEmitter) mbean);
		}
		return new StandardMBean(mbean, mbeanClass, mxbean);
	}

	/**
	 * Unregisters the MBean of that name.
	 */
	public static void unregisterMBean(String name)
		throws InstanceNotFoundException, MBeanRegistrationException, MalformedObjectNameException {
		try {
			getPlatformMBeanServer().unregisterMBean(new ObjectName(name));
		} finally {
			MBeanLocalRegistry.getInstance().unregister(name);
		}
	}

	/**
	 * @return whether an MBean of that name is registered in this JVM's MBean server
	 */
	public static boolean isRegistered(String name) throws MalformedObjectNameException {
		return getPlatformMBeanServer().isRegistered(new ObjectName(name));
	}

	/**
	 * Makes a proxy of the MBean of that name reached through the connection; the proxy also
	 * takes notification listeners when mbeanClass is a NotificationEmitter.
	 */
	public static Object getMBeanProxy(MBeanServerConnection connection, String name, Class<?> mbeanClass) {
		ObjectName objectName;
		try {
			objectName = new ObjectName(name);
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException("bad MBean name: " + name, e);
		}
		return MBeanServerInvocationHandler.newProxyInstance(connection, objectName, mbeanClass,
				NotificationEmitter.class.isAssignableFrom(mbeanClass));
	}

	/**
	 * @return the URL of the JMX connector at host:port
	 *    (service:jmx:rmi:///jndi/rmi://host:port/jmxrmi, as JMXServerUtils opens it)
	 */
	public static JMXServiceURL getURL(String host, String port) {
		try {
			return new JMXServiceURL(URL_PREFIX + host + ":" + port + URL_SUFFIX);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("bad JMX address " + host + ":" + port, e);
		}
	}
}
