/*
 * Runs the calibration server agent in this JVM with the in-memory konnector, whose listener
 * queues every pcode the card would receive. The agent is then driven from a separate
 * command-shell JVM through its standard input. The agent must first refuse a start without
 * DBsavePeriod, then start with both parameters. The shell connects, sends one register write, and
 * the test compares the bytes that arrive with the expected encoding.
 */
package com.briberia.adapters.agent.calibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.command.shell.CommandShell;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.konnector.PCodeListener;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The command shell, CONNECTed to the calibration server of this machine (TCP 13100), sends a
 * pcode that the agent routes to the card stand-in (the in-process MemoryKonnector); the agent refuses
 * to start without its parameters.
 */
public class CalibrationServerAgentTest {

	@Test
	public void aPcodeFromTheConnectedShellReachesTheCard() throws Exception {
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		// Opens a socket on port 0 only to learn a free port for the JMX URL, then closes it so
		// the port is free for the agent.
		ServerSocket s = new ServerSocket(0);
		System.setProperty(AbstractAgent.VROOM_URL_PROPERTY,
				"service:jmx:rmi:///jndi/rmi://127.0.0.1:" + s.getLocalPort() + "/jmxrmi");
		s.close();
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);
		// Holds at most ten pcodes; add throws if the queue is already full.
		final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(10);
		MemoryKonnector.getInstance().init(new PCodeListener() {
			public void handle(byte[] pcodeBytes) {
				received.add(pcodeBytes);
			}
		}, 1024);

		CalibrationServerAgent agent = CalibrationServerAgent.getInstance();
		try {
			// A missing DBsavePeriod must make start throw ServiceException; reaching the next
			// line fails the test.
			agent.start(new String[] { "saveCardConfigDelay=1000" });
			assertTrue("started without DBsavePeriod", false);
		} catch (ServiceException e) {
			// refused
		}
		agent.start(new String[] { "DBsavePeriod=60000", "saveCardConfigDelay=1000" });
		// The shell runs with this test's java and class path, with its output discarded so that
		// unread output cannot fill the pipe and block it.
		Process shell = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dcom.briberia.konnector.UseFakeKonnector=true", "-cp",
				System.getProperty("java.class.path"), CommandShell.class.getName()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			OutputStream in = shell.getOutputStream();
			in.write("CONNECT 127.0.0.1\nSET_DEVICE_REGISTER 2 238 160 -1\n".getBytes());
			in.flush();
			// Waits up to 30 seconds for the shell to start, connect and send; null means nothing
			// arrived.
			byte[] bytes = received.poll(30, TimeUnit.SECONDS);
			assertTrue("nothing reached the card", bytes != null);
			assertArrayEquals(new byte[] { 0x0A, 0x01, 0, 9, 2, 0, (byte) 238, 0, (byte) 160, -1, -1, -1, -1 }, bytes);
			in.write("QUIT\n".getBytes());
			in.flush();
		} finally {
			// Kills the shell even if QUIT was not sent or not obeyed, then stops the agent so it
			// does not outlive the test.
			shell.destroy();
			agent.stop();
		}
	}
}
