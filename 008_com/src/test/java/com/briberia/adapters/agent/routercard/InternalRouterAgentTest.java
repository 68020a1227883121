/*
 * Starts, once for the whole class, a stimulated frame on an in-memory connector with cards in
 * slots 1 and 2, the DAQ service, the calibration server agent and the internal router agent. It
 * then exports the platform MBean server over JMX on a free port and feeds the router manager's
 * crosspoint notifications into a queue. The tests send connects through the MBean proxy and wait
 * in that queue for the read-back of their destination. The last test builds a router manager
 * whose physical router uses the KX router card driver, so a logical take goes from driver to
 * agent to card and returns as the same kind of notification.
 */
package com.briberia.adapters.agent.routercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.adapters.agent.calibration.CalibrationServerAgent;
import com.briberia.adapters.agent.routercard.driver.CrosspointChangeNotification;
import com.briberia.adapters.agent.routercard.driver.CrosspointFailedException;
import com.briberia.adapters.agent.routercard.driver.Destination;
import com.briberia.adapters.agent.routercard.driver.InternalRouterManagerMBean;
import com.briberia.adapters.agent.routercard.driver.KXRouterCardDriver;
import com.briberia.adapters.agent.routercard.driver.Source;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.EquipmentFactoryManager;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Beside the calibration server that routes the frame's pcodes, the internal router agent
 * takes a connect over JMX, sends the SetXPoint pcode to the router card (the stimulated card of
 * the in-process Konnector), and reports the crosspoint once the DAQ reads it back from the card.
 */
public class InternalRouterAgentTest {

	/**
	 * Proxy set once in the class setup and shared by all tests.
	 */
	private static InternalRouterManagerMBean router;
	/**
	 * Every crosspoint notification lands here and the queue is shared by all tests, so each wait
	 * skips changes left over or meant for other destinations.
	 */
	private static final BlockingQueue<CrosspointChangeNotification> told = new LinkedBlockingQueue<CrosspointChangeNotification>();

	@BeforeClass
	public static void startTheAgents() throws Exception {
		// These are set first, before the stimulator and DAQ are created.
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		// A free port is found by binding to port 0 and closing the socket. The agents get the JMX
		// URL for it through the property before they start, and the registry is created on it
		// only after they have started.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		System.setProperty(AbstractAgent.VROOM_URL_PROPERTY, "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
		Stimulator stim = StimulatorFactory.getStimulator();
		stim.startMeasurements();
		new DAQService().start(new String[0]);
		Frame frame = DAQManager.getDAQFactory().getDAQBridge().getEquipmentData().getCluster().getFrameArray()[0];
		// Slot 2's card is the router card the tests connect to; slot 1 supplies the inputs.
		stim.insertCard(frame.getId(), "slot1", "16");
		stim.insertCard(frame.getId(), "slot2", "32");
		Slot routerSlot = frame.getSlot(Integer.valueOf(2));
		// Polls every 50 ms for up to ten seconds until slot 2 shows its card; the agents start
		// after that, or once the time runs out.
		for (long end = System.currentTimeMillis() + 10000; routerSlot.getCard() == null
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
		}
		CalibrationServerAgent.getInstance().start(new String[] { "DBsavePeriod=60000", "saveCardConfigDelay=1000" });
		new InternalRouterAgent().start(new String[0]);

		// The proxy is built with notification support (the last argument true), which the
		// listener below needs.
		LocateRegistry.createRegistry(port);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url, null, ManagementFactory.getPlatformMBeanServer()).start();
		MBeanServerConnection jmx = JMXConnectorFactory.connect(url).getMBeanServerConnection();
		router = JMX.newMBeanProxy(jmx, new ObjectName(InternalRouterManagerMBean.MBEAN_NAME),
				InternalRouterManagerMBean.class, true);
		// Each notification is cast to CrosspointChangeNotification, so another kind would throw
		// in the listener.
		router.addNotificationListener(new NotificationListener() {
			public void handleNotification(Notification notification, Object handback) {
				told.add((CrosspointChangeNotification) notification);
			}
		}, null, null);
	}

	/** The next reported crosspoint of the destination that has a source, or none (null: disconnected). */
	private static Source next(Destination dest, boolean connected) throws InterruptedException {
		// Each wait lasts up to ten seconds and the test fails on the first one that gets nothing;
		// changes of other destinations, or in the wrong connected state, are dropped.
		for (CrosspointChangeNotification change = told.poll(10, TimeUnit.SECONDS);; change = told.poll(10, TimeUnit.SECONDS)) {
			assertNotNull(change);
			Source source = change.getCrosspoint().getSource();
			if (change.getCrosspoint().getDestination().equals(dest) && (source != null) == connected) {
				return source;
			}
		}
	}

	@Test
	public void aConnectIsSentToTheRouterCardAndReadBack() throws Exception {
		// slot 1's input 3 to the router card's (slot 2) first output
		router.connect(1, 3, 2, 0);
		// getCrosspoint already gives the new source before the card's read-back arrives as a
		// notification.
		assertEquals(new Source(1, 3), router.getCrosspoint(new Destination(2, 0)).getSource());
		assertEquals(new Source(1, 3), next(new Destination(2, 0), true));
	}

	@Test
	public void aDisconnectIsReadBackAndAMissingRouterCardRefused() throws Exception {
		// The first connect's read-back is awaited so that the disconnect below changes a known
		// crosspoint.
		router.connect(1, 5, 2, 1);
		assertEquals(new Source(1, 5), next(new Destination(2, 1), true));
		// -1 -1: nothing routed to the output
		router.connect(-1, -1, 2, 1);
		// After -1, -1 the source is null both at once and in the later notification.
		assertNull(router.getCrosspoint(new Destination(2, 1)).getSource());
		assertNull(next(new Destination(2, 1), false));
		// Slot 3 has no card, so the connect throws CrosspointFailedException instead of waiting
		// for a read-back.
		try {
			router.connect(1, 3, 3, 0);
			fail("slot 3 holds no router card");
		} catch (CrosspointFailedException e) {
			// refused at once
		}
	}

	/**
	 * A take on a logical router mapped onto the KX internal router (its driver, which finds the
	 * router agent over JMX on port 8084) reaches the router card: logical source 3 is input 3 of
	 * slot 4 (the first input board), destination 0 the router card's second output.
	 */
	@Test
	public void aTakeThroughTheInternalRouterDriverReachesTheRouterCard() throws Exception {
		// The driver looks for the agent on port 8084, so the platform MBean server is exported
		// there as well.
		LocateRegistry.createRegistry(8084);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8084/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url, null, ManagementFactory.getPlatformMBeanServer()).start();
		// One physical router on the card driver with a level 7 of 120 source and 48 destination
		// names, and a logical router L with id 3, four sources and one destination on level
		// Video.
		RouterManagerData data = new RouterManagerData("RM");
		PhysicalRouterData pr = new PhysicalRouterData("KX Internal Router", KXRouterCardDriver.class.getName(), false, false, false);
		pr.addLevel(new PhysicalLevelData("kx", 7, new String[120], new String[48], 2, 0, null, false, false, -1));
		data.addPhysicalRouter(pr);
		LogicalRouterData lr = new LogicalRouterData("L", 4, 1, 3, false, false, false, false);
		// The equipment UUID of physical level 7 ties the logical level's output port out2 and its
		// equipment list to that level.
		String uuid = PhysicalRouterLevelEquipmentData.getEquipmentUUID("KX Internal Router", 7);
		lr.addLevel(new LogicalLevelData("Video", 0, new String[4], new String[1], null,
				new PhysicalPortData[] { new PhysicalPortData(uuid, "out2") }, new String[] { uuid }, false, false));
		data.addLogicalRouter(lr);
		// The runtime factory is set before the manager builds equipment. Physical routers go in
		// first, then the system graph derived from the same data, then the logical routers, and
		// start comes last.
		System.setProperty(EquipmentFactoryManager.FACTORY_PROPERTY, ICRouterRuntimeEquipmentFactory.class.getName());
		RouterManager m = RouterManager.getInstance();
		m.addPhysicalRouters(data);
		m.setSystemGraph(SystemGraph.createSystemGraph(SystemGraphConfigHelper.createSystemGraphData(data)));
		m.addLogicalRouters(data);
		m.start();

		// Id 3 is the logical router L built above.
		LogicalRouter l = m.getLogicalRouter(3);
		// a take before the driver has found the router agent is dropped: take again until it is read back
		for (long end = System.currentTimeMillis() + 10000;;) {
			try {
				// Logical source 3 to destination 0 is expected back as Destination(2, 1) with
				// Source(4, 3).
				l.setCrosspoints(3, 0, new int[] { 0 }, null);
			} catch (DisabledLevelException e) {
				// not yet found
			}
			// Each round waits half a second for a notification; any other change only ends that
			// round, and the ten-second limit fails the test.
			CrosspointChangeNotification change = told.poll(500, TimeUnit.MILLISECONDS);
			if (change != null && change.getCrosspoint().getDestination().equals(new Destination(2, 1))
					&& new Source(4, 3).equals(change.getCrosspoint().getSource())) {
				break;
			}
			assertTrue(System.currentTimeMillis() < end);
		}
	}
}
