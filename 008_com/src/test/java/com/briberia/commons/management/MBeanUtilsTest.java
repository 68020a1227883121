/*
 * Tests MBean registration through MBeanUtils and how registered MBeans are reached: by proxies
 * from JmxConnectionManager and by MBeanConnector, both locally and over a JMX connector server.
 * Setup runs once for the class: it creates an MBean server, makes its id the agent id, and opens
 * a JMX connector on a free port. It then checks that MBeanUtils returns this server as the
 * platform server. All tests share that server, so each test registers its Counter under its own
 * name, because registering a name twice throws.
 */
package com.briberia.commons.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.commons.lang.ServiceException;

/**
 * MBeans registered through MBeanUtils in the agent's MBean server, reached over its JMX connector on
 * loopback and by local connectors, as the executive's ServiceLauncherThread sets them up.
 */
public class MBeanUtilsTest {

	/**
	 * NotificationEmitter lets listeners be added through a proxy; Pokable supplies the poke that
	 * the remote connector test expects to fail once its connector server stops.
	 */
	public interface CounterMBean extends NotificationEmitter, Pokable {
		int increment();
	}

	public static class Counter extends NotificationEmitterSupport implements CounterMBean {
		private int value;

		/**
		 * The method is synchronized so that each call gets its own value; each notification
		 * carries the new value as its sequence number, so the first call sends 1.
		 */
		public synchronized int increment() {
			value++;
			sendNotification(new Notification("counter", "test", value));
			return value;
		}

		public void poke() {
		}
	}

	/**
	 * The port is found by opening and then closing a socket on port 0, so another process could
	 * take it before addJMXConnector binds it.
	 */
	private static int port;

	@BeforeClass
	public static void startAgent() throws Exception {
		MBeanServer server = MBeanServerFactory.createMBeanServer();
		// The id is read from the MBeanServerDelegate's MBeanServerId attribute; with it set,
		// getPlatformMBeanServer is expected to return this server.
		MBeanUtils.setAgentId((String) server.getAttribute(
				new ObjectName("JMImplementation:type=MBeanServerDelegate"), "MBeanServerId"));
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		JMXServerUtils.addJMXConnector(server, port);
		assertSame(server, MBeanUtils.getPlatformMBeanServer());
	}

	@Test
	public void registeredMBeanIsReachedOverJmxWithItsNotifications() throws Exception {
		String name = "test:name=Remote";
		MBeanUtils.registerMBean(new Counter(), name, CounterMBean.class);
		assertTrue(MBeanUtils.isRegistered(name));

		JMXServiceURL url = MBeanUtils.getURL("127.0.0.1", String.valueOf(port));
		CounterMBean proxy = JmxConnectionManager.getInstance().getMBeanProxy(url, name,
				CounterMBean.class, 5000);
		final List<Object> received = new ArrayList<Object>();
		// The listener records each sequence number and wakes the waiting test thread, with both
		// under the list's lock.
		proxy.addNotificationListener(new NotificationListener() {
			public void handleNotification(Notification n, Object handback) {
				synchronized (received) {
					received.add(n.getSequenceNumber());
					received.notifyAll();
				}
			}
		}, null, null);
		assertEquals(1, proxy.increment());
		// It waits only if nothing has arrived yet, and for at most 5 s; if the list is still
		// empty, get(0) fails the test.
		synchronized (received) {
			if (received.isEmpty()) {
				received.wait(5000);
			}
		}
		assertEquals(1L, received.get(0));

		MBeanUtils.unregisterMBean(name);
		assertFalse(MBeanUtils.isRegistered(name));
		// Once the MBean is unregistered, asking for a proxy must throw ServiceException rather
		// than return a proxy to nothing.
		try {
			JmxConnectionManager.getInstance().getMBeanProxy(url, name, CounterMBean.class, 5000);
			fail("an unregistered MBean has no proxy");
		} catch (ServiceException expected) {
		}
	}

	@Test
	public void localConnectorFollowsRegistrationInThisJvm() throws Exception {
		String name = "test:name=Local";
		final List<String> events = new ArrayList<String>();
		// The connector is built and started before any MBean has this name, so at first it has
		// nothing to give.
		MBeanConnector<CounterMBean> connector = new MBeanConnector<CounterMBean>("127.0.0.1",
				String.valueOf(port), name, CounterMBean.class);
		connector.addMBeanConnectorListener(new MBeanConnectorListener<CounterMBean>() {
			public void mbeanFound(CounterMBean mbean) {
				events.add("found");
			}

			public void mbeanLost() {
				events.add("lost");
			}
		});
		connector.start();
		assertNull(connector.getMBean());

		Counter counter = new Counter();
		MBeanUtils.registerMBean(counter, name, CounterMBean.class);
		// In this JVM the connector hands back the registered object itself, not a proxy, and does
		// so as soon as registerMBean returns.
		assertSame(counter, connector.getMBean());
		MBeanUtils.unregisterMBean(name);
		assertNull(connector.getMBean());
		connector.abort();
		// Each callback fired exactly once: found on registration and lost on unregistration.
		assertEquals("[found, lost]", events.toString());
	}

	@Test
	public void remoteConnectorTellsLossAndReconnects() throws Exception {
		String name = "test:name=Remote2";
		MBeanUtils.registerMBean(new Counter(), name, CounterMBean.class);
		// A second free port gets its own RMI registry, so this connector server can be stopped
		// and restarted without touching the one from setup.
		ServerSocket s = new ServerSocket(0);
		int remotePort = s.getLocalPort();
		s.close();
		LocateRegistry.createRegistry(remotePort);
		JMXServiceURL url = MBeanUtils.getURL("localhost", String.valueOf(remotePort));
		// The server exposes the shared MBean server, so the Counter registered above can be
		// reached through it.
		JMXConnectorServer jmx = JMXConnectorServerFactory.newJMXConnectorServer(url, null, MBeanUtils.getPlatformMBeanServer());
		jmx.start();

		final BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);
		MBeanConnector<CounterMBean> connector = new MBeanConnector<CounterMBean>(url, name, CounterMBean.class);
		connector.addMBeanConnectorListener(new MBeanConnectorListener<CounterMBean>() {
			public void mbeanFound(CounterMBean mbean) {
				// The callback increments through the MBean it is given, so the event text carries
				// the Counter's value: 1 on the first connect and 2 after reconnecting, which
				// shows it is the same registered object.
				events.add("found " + mbean.increment());
			}

			public void mbeanLost() {
				events.add("lost");
			}
		});
		connector.start();
		assertEquals("found 1", events.poll(10, TimeUnit.SECONDS));

		jmx.stop();
		// Right after the server stops, getMBean already returns null, while the lost callback may
		// come later.
		assertNull(connector.getMBean()); // the poke fails
		assertEquals("lost", events.poll(30, TimeUnit.SECONDS));

		// The new server uses the same URL; the connector is expected to find the MBean again on
		// its own within 30 s.
		jmx = JMXConnectorServerFactory.newJMXConnectorServer(url, null, MBeanUtils.getPlatformMBeanServer());
		jmx.start();
		assertEquals("found 2", events.poll(30, TimeUnit.SECONDS));
		connector.abort();
		jmx.stop();
	}

	/**
	 * Registering a second MBean under a name already in use throws
	 * InstanceAlreadyExistsException.
	 */
	@Test(expected = javax.management.InstanceAlreadyExistsException.class)
	public void aNameIsRegisteredOnce() throws Exception {
		MBeanUtils.registerMBean(new Counter(), "test:name=Twice", CounterMBean.class);
		MBeanUtils.registerMBean(new Counter(), "test:name=Twice", CounterMBean.class);
	}
}
