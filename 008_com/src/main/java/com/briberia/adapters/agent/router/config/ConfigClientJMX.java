/*
 * Connects over JMX/RMI to the MBean registered under ConfigServiceJMX.CONFIG_MBEAN_NAME and
 * builds a typed proxy for it, so router manager data reads and writes go to the remote service.
 * init opens the connector, creates the proxy and subscribes to the service's notifications. stop
 * undoes these steps. Status changes are not returned to callers. They are queued on one shared
 * background thread, which fires them through a PropertyChangeSupport. Each property name has the
 * router manager name put in front of it. init must run first, because jmxc, service and objName
 * are only set there.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.client.ConfigClient;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;
import com.briberia.icontrol.routers.configurator.proxy.InitHandler;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigClientJMX implements ConfigClient, ConfigProxyInterface, NotificationListener {
	private static final Log log = LogFactory.getLog(ConfigClientJMX.class);
	public static final String CONFIG_CLIENT_JMX_IP = "CONFIG_CLIENT_JMX_IP";

	/**
	 * Static, so every client instance shares this one thread, and events are fired one at a time
	 * in submission order, off the caller's thread.
	 */
	private static final ExecutorService propertyExecutor = Executors.newSingleThreadExecutor();

	private String serviceIP;
    private String servicePort;
	private String m_routerManagerName;
	private PropertyChangeSupport m_changer;

	private JMXConnector jmxc;
	private ConfigServiceJMXMBean service;
	private ObjectName objName;

	public ConfigClientJMX(String routerManagerName, String ipAddressAndPort) {
		// With no address given, the system property is the constant followed by the manager name,
		// e.g. CONFIG_CLIENT_JMX_IP + "R1" gives "CONFIG_CLIENT_JMX_IPR1".
		if (ipAddressAndPort == null) {
			ipAddressAndPort = System.getProperty(CONFIG_CLIENT_JMX_IP + routerManagerName);
		}
		// Expects "host:port", e.g. "myhost:1099" gives host "myhost" and port "1099". A value
		// without a colon makes ipAndPort[1] throw ArrayIndexOutOfBoundsException, and a null
		// value throws NullPointerException.
		String[] ipAndPort = ipAddressAndPort.split(":");
		construct(routerManagerName, ipAndPort[0], ipAndPort[1]);
	}

	public ConfigClientJMX(String routerManagerName, String serviceIP, String servicePort) {
		construct(routerManagerName, serviceIP, servicePort);
	}

	/**
	 * Shared by both constructors; it opens no connection, which is left to init.
	 */
	private void construct(String routerManagerName, String ipAddress, String port) {
		this.serviceIP = ipAddress;
        this.servicePort = port;
		this.m_routerManagerName = routerManagerName;
		this.m_changer = new PropertyChangeSupport(this);
	}

	public void init() {
        try {
            jmxc = JMXConnectorFactory.connect(
                    new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + serviceIP + ":" + servicePort + "/jmxrmi"),
                    null
            );
            MBeanServerConnection server = jmxc.getMBeanServerConnection();

			try {
				objName = new ObjectName(ConfigServiceJMX.CONFIG_MBEAN_NAME);

				// Passing true makes the proxy also a NotificationEmitter, matching the MBean
				// interface, which extends NotificationBroadcaster.
				service = MBeanServerInvocationHandler.newProxyInstance(server, objName, ConfigServiceJMXMBean.class, true);

	            // No filter and no handback, so every notification the service emits reaches
	            // handleNotification.
	            server.addNotificationListener(objName, this, null, null);

	            sendTextMessage(Thread.currentThread().getName() + " INIT fired!");
	            // Old value null and new value this signals that the client came up; stop sends
	            // the reverse pair.
	            invoke("ROUTER_MANAGER_INIT_EVENT", null, this);
			} catch (MalformedObjectNameException e) {
				log.fatal("Cannot start ConfigClientJMX", e);
				// Closes the connector just opened when the name is invalid or no MBean is
				// registered under it.
				closeConnector();
			} catch (InstanceNotFoundException e) {
				log.fatal("Cannot start ConfigClientJMX", e);
				closeConnector();
			}
        } catch (IOException e) {
			// Covers both a failed connect, where jmxc is still null and hence the check, and a
			// failed remote call after connecting.
			log.error("Cannot get ConfigClientJMX...", e);
			if (jmxc != null) {
				try {
					jmxc.close();
				} catch (IOException e1) {
					// cannot do anything here
				}
			}

		}
	}

	/**
	 * Failures to remove the listener are only logged, so the connector is still closed and "Lost
	 * Service" is still posted. The init event then goes out with old value this and new value
	 * null.
	 */
	public void stop() {
		try {
			try {
				MBeanServerConnection server = jmxc.getMBeanServerConnection();
				server.removeNotificationListener(objName, this, null, null);
			} catch (MalformedURLException e) {
				log.error("Cannot stop ConfigClientJMX", e);
			} catch (IOException e) {
				log.error("Cannot stop ConfigClientJMX", e);
			} catch (InstanceNotFoundException e) {
				log.error("Cannot stop ConfigClientJMX", e);
			}
		} catch (ListenerNotFoundException e) {
			log.error("Cannot stop ConfigClientJMX...", e);
		}
		closeConnector();
		sendTextMessage(Thread.currentThread().getName() + " Lost Service.");
		invoke("ROUTER_MANAGER_INIT_EVENT", this, null);
	}

	/**
	 * Needs jmxc set by a successful connect; close errors are logged and not rethrown.
	 */
	private void closeConnector() {
		try {
			jmxc.close();
		} catch (IOException e) {
			log.error("Cannot close ConfigClientJMX connector", e);
		}
	}

	/**
	 * Captures the event arguments so the event can be fired later on the executor thread. The
	 * event name is the manager name followed by the property, e.g.
	 * "R1ROUTER_MANAGER_TEXT_MESSAGE".
	 */
	class PropertyHelper implements Runnable {
		String m_property;
		Object m_oldValue;
		Object m_newValue;

		public PropertyHelper(String property, Object oldValue, Object newValue) {
			m_property = property;
			m_oldValue = oldValue;
			m_newValue = newValue;
		}

		public void run() {
			m_changer.firePropertyChange(m_routerManagerName + m_property, m_oldValue, m_newValue);
		}
	}

	private void invoke(String property, Object oldValue, Object newValue) {
		try {
			// Queuing failures, such as a rejected task, are printed and swallowed, so callers
			// never see them.
			propertyExecutor.execute(new PropertyHelper(property, oldValue, newValue));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void sendTextMessage(String message) {
		log.info(message);
		invoke("ROUTER_MANAGER_TEXT_MESSAGE", null, message);
	}

	public PropertyChangeSupport getPropertyHandler() {
		return m_changer;
	}

	public String getRouterManagerName() {
		return m_routerManagerName;
	}

	public ConfigProxyInterface getConfigManager() {
		return this;
	}

	public RouterManagerData getRouterManagerData() {
		// Goes through the JMX proxy to the remote service, so init must have succeeded.
		return service.getRouterManagerData();
	}

	public void setRouterManagerData(RouterManagerData data) throws RemoteException {
		try {
			// Any failure, including unchecked exceptions from the JMX proxy, reaches the caller
			// as a RemoteException with the original as cause.
			service.setRouterManagerData(data);
		} catch (Exception e) {
			throw new RemoteException("Exception in client/proxy while calling service", e);
		}
	}

	public void handleNotification(Notification notification, Object handback) {
		// Every notification is treated as a re-initialisation, whatever its type or content, and
		// posts the same pair of events as init.
		sendTextMessage(Thread.currentThread().getName() + " INIT fired!");
        invoke("ROUTER_MANAGER_INIT_EVENT", null, this);
	}

	public void setInitHandler(InitHandler initHandler) {
		throw new RuntimeException("Unsupported operation");
	}
}
