/*
 * Opens at most one JMX connector per context, on first use, through a daemon thread so a caller
 * can bound the wait, and caches its MBeanServerConnection until reset clears it. Every request
 * goes through getConnection, which runs under the context lock, so concurrent callers share one
 * connection attempt. The context registers itself on the connector for connection notifications;
 * handleNotification turns lost-notification reports into LostNotification calls, and a close or
 * failure into a reset followed by one round of DisconnectNotification calls. The listener maps
 * are guarded by the context lock, and handleNotification calls listeners outside it, on copies.
 */
package com.briberia.commons.management;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.commons.lang.ServiceException;

/**
 * One JMX connection (to one JMX URL), shared by every proxy and listener that JmxConnectionManager
 * hands out for that URL. When the connection closes or fails, the DisconnectNotification listeners
 * are told and the next request opens a new connection; when the connection reports lost
 * notifications, the LostNotification listeners are told.
 */
public class JmxContext implements NotificationListener {

	private static final Log log = LogFactory.getLog(JmxContext.class);

	private final JMXServiceURL url;

	/**
	 * Null until getConnection succeeds and again after reset; kept so reset can detach this
	 * context from it and close it.
	 */
	private JMXConnector connector;

	/**
	 * Serves as the connected flag: getConnection returns it unchanged whenever it is non-null.
	 */
	private MBeanServerConnection connection;

	/** key: MBean name, or "" for the listeners of the whole connection */
	private final Map<String, List<DisconnectNotification>> disconnectListeners =
		new HashMap<String, List<DisconnectNotification>>();

	/**
	 * Keyed by MBean name; only addLostNotification fills it, and a close or failure leaves it in
	 * place, unlike disconnectListeners.
	 */
	private final Map<String, List<LostNotification>> lostListeners =
		new HashMap<String, List<LostNotification>>();

	public JmxContext(JMXServiceURL url) {
		this.url = url;
	}

	/**
	 * @param timeout how long to wait for the connection, in milliseconds (0: no limit)
	 * @return a proxy of the MBean of that name
	 * @throws ServiceException when the server cannot be reached or holds no such MBean
	 */
	public Object getMBeanProxy(String name, Class<?> clazz, int timeout, DisconnectNotification disc)
		throws ServiceException {

		// Connects first, or reuses the cached connection, so an unreachable server surfaces as
		// ServiceException before the name is even parsed.
		MBeanServerConnection conn = getConnection(timeout);
		try {
			// Checking registration before building the proxy makes a wrong name fail here rather
			// than at the proxy's first call.
			if (!conn.isRegistered(new ObjectName(name))) {
				throw new ServiceException("MBean " + name + " is not registered at " + url);
			}
		} catch (MalformedObjectNameException e) {
			throw new ServiceException(e);
		} catch (IOException e) {
			// An IOException means the cached connection is no longer usable; dropping it lets the
			// next call reconnect instead of failing the same way.
			reset();
			throw new ServiceException("lost connection to " + url, e);
		}
		if (disc != null) {
			synchronized (this) {
				// A null name is stored under "", the key of whole-connection listeners; add skips
				// a listener already in that list, so asking twice for the same proxy registers
				// one callback.
				add(disconnectListeners, name == null ? "" : name, disc);
			}
		}
		return MBeanUtils.getMBeanProxy(conn, name, clazz);
	}

	public synchronized void removeDisconnectNotification(String name, DisconnectNotification disc) {
		// A null name removes the listener under every name at once.
		if (name == null) {
			for (List<DisconnectNotification> l : disconnectListeners.values()) {
				l.remove(disc);
			}
		} else {
			List<DisconnectNotification> l = disconnectListeners.get(name);
			if (l != null) {
				l.remove(disc);
			}
		}
	}

	public void addNotificationListener(String name, NotificationListener listener)
		throws ServiceException, InstanceNotFoundException, IOException {
		// Timeout 0 waits for the connection without limit; the listener lives on the current
		// connection only.
		getConnection(0).addNotificationListener(objectName(name), listener, null, null);
	}

	public void removeNotificationListener(String name, NotificationListener listener)
		throws InstanceNotFoundException, ListenerNotFoundException, IOException, ServiceException {
		getConnection(0).removeNotificationListener(objectName(name), listener);
	}

	public void addLostNotification(String name, LostNotification listener)
		throws ServiceException, InstanceNotFoundException, IOException {
		// Refusing unknown names keeps lostListeners limited to MBeans that existed when they were
		// added.
		if (!getConnection(0).isRegistered(objectName(name))) {
			throw new InstanceNotFoundException(name);
		}
		synchronized (this) {
			add(lostListeners, name, listener);
		}
	}

	public synchronized void removeLostNotification(String name, LostNotification listener) {
		List<LostNotification> l = lostListeners.get(name);
		if (l != null) {
			l.remove(listener);
		}
	}

	/**
	 * Closes the connection; the next request opens a new one.
	 */
	public void reset() {
		JMXConnector old;
		synchronized (this) {
			// Swapping the fields under the lock and closing outside it keeps the lock free while
			// close talks to the server; other callers then see null and reconnect.
			old = connector;
			connector = null;
			connection = null;
		}
		if (old != null) {
			try {
				// Detaching first stops the connector from sending this context a notification
				// about its own close.
				old.removeConnectionNotificationListener(this);
			} catch (ListenerNotFoundException e) {
				// not added yet
			}
			try {
				old.close();
			} catch (IOException e) {
				log.debug("closing " + url, e);
			}
		}
	}

	/**
	 * Connection notifications of the connector.
	 */
	public void handleNotification(Notification notification, Object handback) {
		String type = notification.getType();
		if (JMXConnectionNotification.NOTIFS_LOST.equals(type)) {
			// The count of lost notifications travels in the user data as a Long; any other user
			// data counts as 0.
			long lost = notification.getUserData() instanceof Long ? (Long) notification.getUserData() : 0;
			Map<String, List<LostNotification>> copy;
			synchronized (this) {
				copy = new HashMap<String, List<LostNotification>>();
				for (Map.Entry<String, List<LostNotification>> e : lostListeners.entrySet()) {
					// Each list is copied as well, so listeners that add or remove themselves
					// during the calls do not disturb the loop.
					copy.put(e.getKey(), new ArrayList<LostNotification>(e.getValue()));
				}
			}
			for (Map.Entry<String, List<LostNotification>> e : copy.entrySet()) {
				for (LostNotification l : e.getValue()) {
					l.notificationsLost(e.getKey(), lost);
				}
			}
		} else if (JMXConnectionNotification.CLOSED.equals(type)
				|| JMXConnectionNotification.FAILED.equals(type)) {
			log.info("JMX connection to " + url + ": " + type);
			// Resetting first means a listener that asks for a new proxy inside
			// disconnectNotification gets a fresh connection, not the dead one.
			reset();
			List<DisconnectNotification> all = new ArrayList<DisconnectNotification>();
			synchronized (this) {
				for (List<DisconnectNotification> l : disconnectListeners.values()) {
					all.addAll(l);
				}
				// Clearing makes each registration fire once; a client must ask for a proxy again
				// to hear of the next loss.
				disconnectListeners.clear();
			}
			for (DisconnectNotification d : all) {
				try {
					d.disconnectNotification();
				} catch (RuntimeException e) {
					log.error("Exception in listener (disconnectNotification)", e);
				}
			}
		}
	}

	/**
	 * Runs under the context lock, so waiting for a new connection, up to timeout milliseconds or
	 * without limit for 0, blocks every other synchronized method of this context.
	 */
	private synchronized MBeanServerConnection getConnection(int timeout) throws ServiceException {
		if (connection != null) {
			return connection;
		}
		FutureTask<JMXConnector> task = new FutureTask<JMXConnector>(new Callable<JMXConnector>() {
			public JMXConnector call() throws IOException {
				return JMXConnectorFactory.connect(url, null);
			}
		});
		// A daemon thread, so a connection attempt that hangs does not keep the JVM running.
		Thread t = new Thread(task, "JMX connect " + url);
		t.setDaemon(true);
		t.start();
		try {
			JMXConnector c = timeout > 0 ? task.get(timeout, TimeUnit.MILLISECONDS) : task.get();
			// Registered before the connection is published, so this context hears the connector's
			// closed and failed events from the start.
			c.addConnectionNotificationListener(this, null, null);
			connection = c.getMBeanServerConnection();
			connector = c;
			return connection;
		} catch (TimeoutException e) {
			// Cancelling interrupts the connect thread; with timeout 5000 and a host that never
			// answers, the caller gives up after 5 seconds.
			task.cancel(true);
			throw new ServiceException("timeout connecting to " + url);
		} catch (ExecutionException e) {
			// Unwraps the cause so the ServiceException carries the real connection error rather
			// than the task wrapper.
			throw new ServiceException("cannot connect to " + url, e.getCause());
		} catch (InterruptedException e) {
			throw new ServiceException("interrupted connecting to " + url, e);
		} catch (IOException e) {
			throw new ServiceException("cannot connect to " + url, e);
		}
	}

	private static ObjectName objectName(String name) throws ServiceException {
		try {
			return new ObjectName(name);
		} catch (MalformedObjectNameException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Creates the list on the first use of a name and ignores a listener already present, compared
	 * with equals.
	 */
	private static <L> void add(Map<String, List<L>> map, String name, L listener) {
		List<L> l = map.get(name);
		if (l == null) {
			l = new ArrayList<L>();
			map.put(name, l);
		}
		if (!l.contains(listener)) {
			l.add(listener);
		}
	}
}
