/*
 * Starts one StimEngine in the class setup, with the in-memory Konnector selected by a system
 * property and a script that starts measurements. The setup also exposes the platform MBean server
 * over JMX on a free port and opens the Konnector's buffer, which the tests read directly to see
 * the effect of each operation. Tests drive the Stimulator MBean by name over JMX and use the
 * Stimulator object directly for fake writes and for the viewer listener. The engine, its buffer
 * and the inserted cards stay alive across tests, so each test uses its own slot or offset.
 */
package com.briberia.monako.stimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorRemote;
import com.briberia.monako.konnector.MemoryKonnector;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * StimEngine with the shipped SAM model fakes the frame's cards in the in-process Konnector
 * buffer; JMX insertCard, removeCard and writeProperty change what is in that buffer.
 */
public class StimEngineTest {

	private static final String SLOT1_PRESENT = "miranda.monako.daq://local/data/master/0#cardPresent";
	private static final String SERIAL_PART1 = "miranda.monako.daq://local/data/master/0/card/serialNumber#part1";
	/** frame_2_0_0: slot 1 status block at 16 (cardPresent, mask 0x01), its card data at 256 */
	private static final int SLOT1_STATUS = 16, SLOT1_CARD = 256;
	/** past the model's 1024 bytes: nothing but fake writes touches it */
	private static final int FREE = 4096;

	/**
	 * These three are set once in startEngine and shared by all tests.
	 */
	private static MBeanServerConnection jmx;
	private static ObjectName stimulator;
	private static ByteBuffer buffer;

	@BeforeClass
	public static void startEngine() throws Exception {
		// Names the Konnector implementation class; it is set before anything here asks
		// KonnectorFactoryImpl for a Konnector.
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		File script = File.createTempFile("stim", ".bsh");
		// The engine reads its scripts from the -scripts= argument; this one-line BeanShell script
		// calls stim.startMeasurements().
		Files.write(script.toPath(), "stim.startMeasurements();\n".getBytes());
		new StimEngine(new String[] { "-scripts=" + script }).start();

		// Port 0 finds a free port, which is released at once for the registry to bind.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		LocateRegistry.createRegistry(port);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url, null, ManagementFactory.getPlatformMBeanServer()).start();
		jmx = JMXConnectorFactory.connect(url).getMBeanServerConnection();
		stimulator = new ObjectName(StimulatorMBean.MBEAN_NAME);
		// The tests read this buffer to see what the JMX calls changed, so it must be the memory
		// the engine writes.
		buffer = KonnectorFactoryImpl.getKonnector().open();
	}

	/**
	 * Builds the JMX signature from the argument types: a Long becomes primitive "long" and
	 * anything else String, so only those two types can be passed. For example,
	 * call("writeProperty", uri, 1234L) gives {java.lang.String, long}.
	 */
	private static Object call(String op, Object... args) throws Exception {
		String[] sig = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			sig[i] = args[i] instanceof Long ? "long" : String.class.getName();
		}
		return jmx.invoke(stimulator, op, args, sig);
	}

	@Test
	public void insertCardAndWritePropertyOverJmxChangeTheBuffer() throws Exception {
		call("insertCard", "master", "slot1", "16");
		// Inserting the card sets the cardPresent bit, mask 0x01, of slot 1's status byte;
		// PluggedCardInfo then lists slot1:16.
		assertEquals(1, buffer.get(SLOT1_STATUS) & 0x01);
		assertEquals("frame master [ slot slot1:16 ]", jmx.getAttribute(stimulator, "PluggedCardInfo").toString().trim());

		call("writeProperty", SERIAL_PART1, 1234L);
		// The value is written as a short at slot 1's card data offset, and readProperty returns
		// it as a Long.
		assertEquals(1234, buffer.getShort(SLOT1_CARD));
		assertEquals(1234L, call("readProperty", SERIAL_PART1));
	}

	@Test
	public void removeCardClearsThePresenceAndUnknownSlotsAreRefused() throws Exception {
		call("insertCard", "master", "slot2", "16");
		call("removeCard", "master", "slot2");
		// Replacing /0# with /1# turns the slot 1 cardPresent URI into slot 2's; after removeCard
		// it must read 0.
		assertEquals(0L, call("readProperty", SLOT1_PRESENT.replace("/0#", "/1#")));
		try {
			// The MBean's exception reaches the client wrapped in RuntimeMBeanException, and its
			// cause's message must name the slot. The AssertionError below is not caught by this
			// catch.
			call("insertCard", "master", "slot9", "16");
			throw new AssertionError("slot9 is not in the frame");
		} catch (RuntimeMBeanException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("slot9"));
		}
	}

	@Test
	public void fakeWritesQueuedBeforeATickAreAllCommittedInIt() throws Exception {
		Stimulator stim = StimulatorFactory.getStimulator();
		// All four writes are queued under the mutex, so no tick can commit part of them between
		// fakeWrite calls.
		synchronized (stim.getMutex()) {
			for (int i = 0; i < 4; i++) {
				stim.fakeWrite(FREE + i, ByteBuffer.wrap(new byte[] { (byte) (i + 1) }));
			}
		}
		// a tick commits the queue holding the mutex: once the first write shows, that commit is over
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(1)) {
			synchronized (stim.getMutex()) {
				// FREE lies past the model's bytes, so only this test sets it. Once it reads 1,
				// the other three bytes must already hold 2, 3 and 4.
				if (buffer.get(FREE) == 1) {
					assertEquals(2, buffer.get(FREE + 1));
					assertEquals(3, buffer.get(FREE + 2));
					assertEquals(4, buffer.get(FREE + 3));
					return;
				}
			}
		}
		// Reached if no tick made the first byte show within 5 s.
		throw new AssertionError("no tick committed the writes");
	}

	@Test
	public void listeningAgainKeepsTheConnectedViewerFed() throws Exception {
		Stimulator stim = StimulatorFactory.getStimulator();
		// The listener may not be bound yet, so the connect is retried every 50 ms for up to 5 s,
		// and the last failure is rethrown.
		stim.startAcceptingConnections();
		Socket viewer = null;
		for (long end = System.currentTimeMillis() + 5000; viewer == null; Thread.sleep(50)) {
			try {
				viewer = new Socket("127.0.0.1", KonnectorRemote.KONNECTOR_PORT);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			}
		}
		try {
			// A 2 s read timeout makes a stalled stream fail readInt instead of hanging the test.
			viewer.setSoTimeout(2000);
			DataInputStream in = new DataInputStream(viewer.getInputStream());
			assertEquals("the handshake gives the frame size", 1024, in.readInt());
			// Restarts the listener while the viewer stays connected; the test then checks that
			// the viewer still receives data.
			stim.stopAcceptingConnections();
			stim.startAcceptingConnections();
			Thread.sleep(300);
			assertTrue("the new listener holds the port", stim.isAcceptingConnections());
			// Discards bytes already buffered so that the next readInt needs new data. It may
			// start mid-frame, so only the arrival of bytes is checked.
			in.skipBytes(in.available());
			in.readInt(); // frames still come
		} finally {
			// Closing the socket and stopping the listener leaves the port free for later tests.
			viewer.close();
			stim.stopAcceptingConnections();
		}
	}
}
