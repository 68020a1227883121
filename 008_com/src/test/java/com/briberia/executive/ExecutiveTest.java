/*
 * Starts the executive once per class in its own JVM inside a fresh temporary directory, waits
 * until its management MBean answers over JMX, and then lets every test drive the one shared
 * process. Tests use the MBean proxy in `exec`, or they encode attribute commands and write them
 * to a launcher socket with `send`. The name-ascending order makes
 * `bootsAndSkipsServiceNotInBuild` see the `local-script-ran` marker before
 * `managementMBeanStopsAndStartsTableServices` deletes and recreates it. `halt` closes JMX, kills
 * the executive's descendants and then the executive itself, and removes the directory.
 */
package com.briberia.executive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.commons.lang.ServiceException;
import com.briberia.executive.service.util.Attribute;
import com.briberia.executive.service.util.EncodeDecode;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Boots a node the way the README starts it (ExecutiveBoot, the shipped kxsystemConfig.xml) with
 * the service table ExecutiveTestConfig.xml, and drives it over its launcher port and JMX.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExecutiveTest {

	/**
	 * Launcher and JMX ports handed to the executive as system properties in `boot`, chosen away
	 * from the ports the service table uses.
	 */
	private static final int K3PORT = 19001;
	private static final int JMXPORT = 19086;
	/**
	 * Launcher port that the kill command in `childJvmServicesComeBackAfterTheJvmDies` is sent to,
	 * where the child JVM running ChildScript is expected to listen.
	 */
	private static final int CHILD_K3PORT = 19101;

	/**
	 * Set once in `boot` and shared by all tests until `halt` closes or destroys it.
	 */
	private static File dir;
	private static Process executive;
	private static JMXConnector jmxc;
	private static ExecutiveManagementMBean exec;

	/**
	 * Runs `java -cp <this test's classpath> args...` with `dir` as the working directory, so
	 * marker files the scripts touch by relative name land in `dir`. The extra three slots hold
	 * the java binary, `-cp` and the classpath. Stderr is merged into `out.log`, which `boot`
	 * prints when startup fails.
	 */
	static Process startJvm(File dir, String... args) throws Exception {
		String[] cmd = new String[args.length + 3];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, cmd, 3, args.length);
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.log")).start();
	}

	/**
	 * Checks for the file before the first 200 ms sleep, so a file that already exists returns
	 * true at once. After `ms` milliseconds it gives false rather than throwing.
	 */
	static boolean waitFor(File file, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(200)) {
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls the MBean every 100 ms for up to 5 s, passing empty strings for the two qualifiers the
	 * tests never use.
	 */
	static boolean waitRunning(String service) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (exec.isRunning(service, "", "")) {
				return true;
			}
		}
		return false;
	}

	@BeforeClass
	public static void boot() throws Exception {
		dir = Files.createTempDirectory("executive").toFile();
		executive = startJvm(dir, "-Dlog4j.configuration=executive-log4j.properties",
				"-Dcom.briberia.executive.KXSYSTEM_CONFIG_FILE=kxsystemConfig.xml",
				"-Dcom.briberia.executive.FRAME_CONFIGURATION_FILE=ExecutiveTestConfig.xml",
				"-Dcom.briberia.executive.K3PORT=" + K3PORT, "-Dcom.briberia.executive.JMXPORT=" + JMXPORT,
				"-Dcom.briberia.executive.WatchDogPort=19010", "-DFrameExecutive.CardEthInterface=lo",
				"-Dcom.briberia.executive.service.ServiceExecutive.CleanShutdown=true",
				"com.briberia.executive.ExecutiveBoot");
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + JMXPORT + "/jmxrmi");
		ObjectName name = new ObjectName(ExecutiveManagementMBean.MBEAN_NAME);
		// A connection can succeed before the MBean is registered, so such a connector is closed
		// and the loop retries every 300 ms. Connect failures are ignored until 30 s pass or the
		// process has exited, and then the test fails with the log.
		for (long end = System.currentTimeMillis() + 30000; jmxc == null; Thread.sleep(300)) {
			try {
				JMXConnector c = JMXConnectorFactory.connect(url);
				if (c.getMBeanServerConnection().isRegistered(name)) {
					jmxc = c;
				} else {
					c.close();
				}
			} catch (Exception e) {
				if (System.currentTimeMillis() > end || !executive.isAlive()) {
					fail("executive did not come up: " + new String(Files.readAllBytes(new File(dir, "out.log").toPath())));
				}
			}
		}
		// Every call on this proxy is a remote JMX call to the executive JVM.
		exec = JMX.newMBeanProxy(jmxc.getMBeanServerConnection(), name, ExecutiveManagementMBean.class);
	}

	@AfterClass
	public static void halt() throws Exception {
		// Descendants are collected while the executive is still alive; once it exits, its
		// children are no longer listed as its descendants and would outlive the test. `waitFor`
		// lets the process end before its directory is deleted.
		if (jmxc != null) {
			jmxc.close();
		}
		executive.descendants().forEach(ProcessHandle::destroy);
		executive.destroy();
		executive.waitFor();
		FileUtils.deleteQuietly(dir);
	}

	/** Sends one launcher command; returns the reply byte, or -2 when the launcher sends none. */
	static int send(int port, boolean reply, Object... command) throws Exception {
		// Writes only bytes `0..position()` of the encoder's buffer, since the position marks
		// where the encoding ends. The reply is read as one byte and cast, so 0xFF comes back as
		// -1, and so does end of stream (`read()` returns -1).
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
		try {
			EncodeDecode enc = new EncodeDecode();
			enc.encode(command);
			ByteBuffer buf = enc.getBuf();
			socket.getOutputStream().write(buf.array(), 0, buf.position());
			if (!reply) {
				return -2;
			}
			InputStream in = socket.getInputStream();
			return (byte) in.read();
		} finally {
			// Closing in `finally` also ends connections whose reply was never read.
			socket.close();
		}
	}

	@Test
	public void bootsAndSkipsServiceNotInBuild() throws Exception {
		assertEquals("127.0.0.1", exec.getMachineAddress());
		assertEquals("255.0.0.0", exec.getMachineNetMask());
		// LocalScript is started from the table at boot and proves it ran by creating this marker
		// in `dir`.
		assertTrue(waitFor(new File(dir, "local-script-ran"), 5000));
		assertTrue(waitRunning("LocalScript"));
		// Missing stays not running while the executive keeps working, which the next assertion
		// checks.
		assertFalse(exec.isRunning("Missing", "", ""));
		assertTrue(executive.isAlive());
	}

	@Test
	public void launcherStartsReportsStopsAndRejects() throws Exception {
		// Starts a `ScriptCallingService` through the launcher whose start parameter touches
		// `probe-ran` in the working directory.
		Object[] start = { new Attribute("command", "start"), new Attribute("servicename", "Probe"),
				new Attribute("id", "probe1"),
				new Attribute("classname", "com.briberia.commons.lang.genericServices.ScriptCallingService"),
				new Attribute("classpath", ""), new Attribute("startparameters", new String[] { "Script=touch probe-ran" }),
				new Attribute("systemproperties", new String[] { "probe.property=1" }) };
		Object[] status = { new Attribute("command", "status"), new Attribute("servicename", "Probe"), new Attribute("id", "probe1") };
		// A reply of 1 means the start was accepted, and the first status reply of 1 means
		// running. After the stop, status answers 0.
		assertEquals(1, send(K3PORT, true, start));
		assertTrue(waitFor(new File(dir, "probe-ran"), 5000));
		assertEquals(1, send(K3PORT, true, status));
		// The stop is sent without waiting for a reply, so the 300 ms sleep gives the launcher
		// time to stop the service before status is asked.
		send(K3PORT, false, new Attribute("command", "stop"), new Attribute("servicename", "Probe"), new Attribute("id", "probe1"));
		Thread.sleep(300);
		assertEquals(0, send(K3PORT, true, status));
		// a start without a service name is a bad request
		assertEquals(-1, send(K3PORT, true, new Attribute("command", "start"), new Attribute("id", "x")));
	}

	@Test
	public void managementMBeanStopsAndStartsTableServices() throws Exception {
		// The assertions right after `startService` rely on it returning only once the service is
		// running and its script has run.
		exec.stopService("LocalScript", "", "");
		assertFalse(exec.isRunning("LocalScript", "", ""));
		// Deleting the marker makes its return proof that the restart ran the script again.
		new File(dir, "local-script-ran").delete();
		exec.startService("LocalScript", "", "", null);
		assertTrue(exec.isRunning("LocalScript", "", ""));
		assertTrue(new File(dir, "local-script-ran").exists());
		try {
			// A name absent from the service table must raise `ServiceException`, not start
			// anything.
			exec.startService("NotInTable", "", "", null);
			fail("a service that is not in the table cannot start");
		} catch (ServiceException expected) {
		}
	}

	@Test
	public void childJvmServicesComeBackAfterTheJvmDies() throws Exception {
		File marker = new File(dir, "child-script-ran");
		// The child JVM may take longer to come up than services in the executive itself, hence 30
		// s.
		assertTrue(waitFor(marker, 30000));
		assertTrue(waitRunning("ChildScript"));
		// The marker is deleted before the kill, so only a restarted child can create it again. No
		// reply is awaited because the child JVM dies.
		marker.delete();
		send(CHILD_K3PORT, false, new Attribute("command", "kill"));
		assertTrue("the child JVM and its service were not restarted", waitFor(marker, 40000));
		assertTrue(waitRunning("ChildScript"));
	}

	/**
	 * The timeout stops the test if the launcher hangs on the bad request. The first reply is read
	 * but its value is ignored.
	 */
	@Test(timeout = 20000)
	public void launcherKeepsServingAfterARequestItCannotHandle() throws Exception {
		// a start without start parameters fails inside the launcher
		send(K3PORT, true, new Attribute("command", "start"), new Attribute("servicename", "Broken"), new Attribute("id", "broken1"),
				new Attribute("classname", "com.briberia.commons.lang.genericServices.ScriptCallingService"));
		// Status still being answered, with 0 for the service that never started, shows the
		// launcher survived the failed start.
		assertEquals(0, send(K3PORT, true, new Attribute("command", "status"), new Attribute("servicename", "Broken"), new Attribute("id", "broken1")));
	}
}
