package com.briberia.adapters.agent.router;

import com.briberia.commons.management.NotificationEmitterMBeanConnector;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages NotificationMBeanConnector objects so that they can be
 * reused by RouterClientJMX objects which have the same JMX server
 * location and object name.
 *
 */
public class RouterClientJMXConnections {
	private static final Log log = LogFactory.getLog(RouterClientJMXConnections.class);

	/**
	 * The singleton is created eagerly when the class loads, so getInstance never returns null and
	 * needs no locking.
	 */
	private static final RouterClientJMXConnections instance = new RouterClientJMXConnections();

	public static RouterClientJMXConnections getInstance()
	{
		return instance;
	}

	/**
	 * Both maps are keyed by createId and guarded by the lock on connectors. A connector stays
	 * stored while its client set is non-empty. An emptied set stays in clients and is reused by
	 * the next activation.
	 */
	private final Map<String, NotificationEmitterMBeanConnector<RouterServiceJMXMBean>> connectors = new HashMap<String, NotificationEmitterMBeanConnector<RouterServiceJMXMBean>>();
	private final Map<String, Set<RouterClientJMX>> clients = new HashMap<String, Set<RouterClientJMX>>();

	/**
	 * Creates the singleton instance.
	 */
	private RouterClientJMXConnections()
	{}


	/**
	 * Returns an active connector which links to a RouterServiceJMX object on a
	 * JMX server.
	 * @param jmxServerLocation JMX server URL.
	 * @param objName object name within the JMX server.
	 * @return activated connector.
	 */
	public NotificationEmitterMBeanConnector<RouterServiceJMXMBean> activateConnector(String jmxServerLocation, String objName, RouterClientJMX client) throws MalformedURLException
	{
		// The lookup, creation and registration happen under one lock, so two clients with the
		// same location and name cannot start two connectors.
		synchronized (connectors)
		{
			String id = createId(jmxServerLocation, objName);
			NotificationEmitterMBeanConnector<RouterServiceJMXMBean> activeConnector = connectors.get(id);
			if (activeConnector == null)
			{
				// A bad location throws MalformedURLException before either map changes. The
				// connector is stored only after start returns, so if start throws, nothing is
				// recorded.
				activeConnector = new NotificationEmitterMBeanConnector<RouterServiceJMXMBean>(new JMXServiceURL(jmxServerLocation), objName, RouterServiceJMXMBean.class);
				activeConnector.start();
				connectors.put(id, activeConnector);
			}

			Set<RouterClientJMX> set = clients.get(id);
			if (set == null)
			{
				set = new HashSet<RouterClientJMX>();
				clients.put(id, set);
			}
			// Clients are held in a Set, so registering the same client twice counts once and one
			// deactivation releases it.
			set.add(client);
			if (log.isDebugEnabled()) log.debug("Activated connector for " + objName + " (" + set.size() + ")");

			return activeConnector;
		}
	}

	/**
	 * Deactivates a connector. Once the connector is no longer
	 * in use (referenced by any RouterClientJMX objects) then
	 * it is stopped and removed.
	 *
	 * @param jmxServerLocation JMX server URL.
	 * @param objName MBean object name.
	 */
	public void deactivateConnector(String jmxServerLocation, String objName, RouterClientJMX client)
	{
		synchronized (connectors)
		{
			String id = createId(jmxServerLocation, objName);
			Set<RouterClientJMX> set = clients.get(id);
			if (set == null)
			{
				// An id that was never activated is ignored.
				return;
			}

			set.remove(client);
			// The connector is aborted only when its last client leaves. A later activation
			// creates and starts a fresh one.
			if (set.isEmpty())
			{
				NotificationEmitterMBeanConnector<RouterServiceJMXMBean> connector = connectors.remove(id);
				if (connector != null)
				{
					connector.abort();
				}
			}

			if (log.isDebugEnabled()) log.debug("Deactivated connector for " + objName + " (" + set.size() + ")");
		}
	}

	/**
	 * Creates a unique ID string from the JMX server location and object name.
	 *
	 * @param jmxServerLocation JMX server URL.
	 * @param objName object name.
	 * @return ID string.
	 */
	private String createId(String jmxServerLocation, String objName)
	{
		return (objName + "@" + jmxServerLocation).intern();
	}
}
