/*
 * Runs the TSL serial agent in a launcher JVM with a simulated serial line. One test writes a
 * single frame and waits for the label alarm of its address. The other gives a port missing from
 * the serial configuration and expects the start to be refused with a logged reason.
 */
package com.briberia.adapters.agent.tsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * TSL UMD v3.1 on a serial line: the agent started by the launcher on COM1 turns an 18-byte frame
 * into the tallies and label of its address.
 */
public class TSLAgentTest {

	@Test
	public void frameGivesTalliesAndLabelOfItsAddress() throws Exception {
		File dir = Files.createTempDirectory("tsl").toFile();
		// The peer works in its own temp directory, and its JVM arguments let the launched agent
		// open COM1 on this simulated line.
		SerialPeer line = new SerialPeer(dir);
		AgentTestSupport launcher = new AgentTestSupport(line.jvmArgs());
		try {
			String base = "agent.tsl://local/umd";
			// start returns 1 here for a started agent and 0 in the refusal test below.
			assertEquals(1, launcher.start(TSLAgent.class.getName(), "SerialDataTimeout=15000", "br=38400",
					"baseURI=" + base, "masterSlot=1", "ComPort=COM1", "Path=x"));
			byte[] frame = new byte[18];
			frame[0] = (byte) 0x81; // address 1 (URI address 2)
			frame[1] = 0x01; // tally 0 on
			byte[] label = "Camera 1        ".getBytes("US-ASCII");
			System.arraycopy(label, 0, frame, 2, 16);
			line.write(frame);
			String umd = TSLURIGenerator.getInstance().getURI(base, 2, TSLURIGenerator.UMD_16);
			// The launcher log is the failure message, so a timeout shows what the agent printed.
			assertEquals(launcher.log(), "Camera 1        ", launcher.alarms.await(umd, "Camera 1        ", 10000));
		} finally {
			launcher.close();
			line.close();
		}
	}

	@Test
	public void portNotConfiguredRefusesToStart() throws Exception {
		File dir = Files.createTempDirectory("tsl").toFile();
		// The configuration maps only COM1, so asking for COM9 must fail at start.
		File conf = new File(dir, "serial.conf");
		Files.write(conf.toPath(), "COM1=/dev/null-line\n".getBytes());
		AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.comm.RXTXBridge.conf=" + conf.getPath());
		try {
			assertEquals(0, launcher.start(TSLAgent.class.getName(), "SerialDataTimeout=15000", "baseURI=agent.tsl://local/umd",
					"ComPort=COM9"));
			assertTrue(launcher.log(), launcher.log().contains("No serial port COM9"));
		} finally {
			launcher.close();
		}
	}
}
