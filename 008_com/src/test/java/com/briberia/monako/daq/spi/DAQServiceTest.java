/*
 * Starts a stimulator and a DAQService in this JVM on an in-memory Konnector. It binds a listener
 * that queues the state names of the slot 2 card-present status, and exposes the platform MBean
 * server through an RMI connector on a free port. Every test reaches DAQManagementMBean through
 * that remote proxy, so calls are serialized as a remote client's would be. The stimulator, DAQ,
 * listener queue and proxy are static and shared by all tests.
 */
package com.briberia.monako.daq.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DAQService, started as the launcher starts a service, runs the local DAQ on the in-process
 * Konnector that the stimulator fills; a listener bound to a card status URI gets its value, and
 * the DAQManagement MBean serves the data and the snapshots.
 */
public class DAQServiceTest {

	private static final String SLOT2_PRESENT = "miranda.monako.daq://local/data/master/1#cardPresent";

	/**
	 * Kept as the MBean view of the stimulator, so tests can insert and remove cards.
	 */
	private static StimulatorMBean stim;
	private static DAQManagementMBean management;
	/**
	 * Filled from the DAQ's listener callbacks and drained by awaitState on the test thread; the
	 * blocking queue carries the states between the two threads.
	 */
	private static final BlockingQueue<String> states = new LinkedBlockingQueue<String>();
	private static final DataListener listener = new DataListener() {
		public void handle(Data data, Object previous) {
			states.add(((Status) data).getStateName());
		}

		// Data loss is not recorded; only state changes reach the queue.
		public void handleDataLoss(URINode uri) {
		}
	};

	@BeforeClass
	public static void startDAQ() throws Exception {
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		// card commands go to the stimulator through the in-process Kontroller
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		Stimulator stimulator = StimulatorFactory.getStimulator();
		stimulator.startMeasurements();
		stim = (StimulatorMBean) stimulator;

		new DAQService().start(new String[0]);
		// Bound before any card is inserted, so the state changes caused by the first test reach
		// the queue.
		DAQManager.getDAQFactory().getDAQBridge().bindListener(listener, URITreeNode.create(SLOT2_PRESENT));
		// Opens a server socket on port 0 only to learn a free port number, then closes it and
		// hands the port to the RMI registry.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		LocateRegistry.createRegistry(port);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url, null, ManagementFactory.getPlatformMBeanServer()).start();
		management = JMX.newMBeanProxy(JMXConnectorFactory.connect(url).getMBeanServerConnection(),
				new ObjectName(DAQManagementMBean.MBEAN_NAME), DAQManagementMBean.class);
	}

	/**
	 * Takes queued states, waiting up to five seconds for each, and skips any that differ from the
	 * expected one. It returns on a match; a five-second gap yields null, which the assertEquals
	 * reports as a failure.
	 */
	private static void awaitState(String expected) throws InterruptedException {
		for (String s = states.poll(5, TimeUnit.SECONDS);; s = states.poll(5, TimeUnit.SECONDS)) {
			if (s == null || s.equals(expected)) {
				assertEquals(expected, s);
				return;
			}
		}
	}

	@Test
	public void cardStatusReachesTheListenerAndTheMBean() throws Exception {
		stim.insertCard("master", "slot2", "16");
		awaitState("normal");
		// The MBean's text view of the same URI must agree with what the listener saw.
		assertTrue(management.getDataString(SLOT2_PRESENT).contains("stateName=normal"));

		stim.removeCard("master", "slot2");
		// Removing the card moves its present status to error.
		awaitState("error");
	}

	@Test
	public void snapshotsAreWritten() throws Exception {
		File dir = Files.createTempDirectory("daqsnap").toFile();
		management.snapEquipmentToFile(new File(dir, "equipment.txt").getPath());
		assertTrue(new String(Files.readAllBytes(new File(dir, "equipment.txt").toPath())).contains("Slot 2"));

		// Given the prefix "buffer", the dump is read back from the file "buffer.0".
		management.snapByteBuffer(new File(dir, "buffer").getPath());
		ByteBuffer dump = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "buffer.0").toPath()));
		// getInt(0) reads the first four bytes big-endian, ByteBuffer's default order.
		assertEquals(0xFAB4FAB4, dump.getInt(0));
	}

	@Test
	public void theDAQStartsAgainAfterAStop() throws Exception {
		DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
		// no card change comes: the stop wakes the DAQ thread
		daq.stop();
		// Waits up to 50 times 100 ms, five seconds, for the DAQ thread to report itself stopped.
		for (int i = 0; i < 50 && !daq.isDAQStopped(); i++) {
			Thread.sleep(100);
		}
		assertTrue(daq.isDAQStopped());

		daq.start();
		assertTrue(daq.isDAQRunning());
		// Binds the listener again after the restart; the check below then confirms that the
		// restarted DAQ serves snapshots.
		daq.bindListener(listener, URITreeNode.create(SLOT2_PRESENT));
		File dir = Files.createTempDirectory("daqsnap").toFile();
		management.snapByteBuffer(new File(dir, "buffer").getPath());
		assertEquals(0xFAB4FAB4, ByteBuffer.wrap(Files.readAllBytes(new File(dir, "buffer.0").toPath())).getInt(0));
	}

	@Test(expected = RuntimeException.class)
	public void unknownURIIsRefused() {
		// Slot 9 has no such data, and the MBean call must fail rather than return text.
		management.getDataString("miranda.monako.daq://local/data/master/9#nothing");
	}
}
