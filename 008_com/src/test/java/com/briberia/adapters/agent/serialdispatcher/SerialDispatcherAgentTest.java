/*
 * Runs the dispatcher agent through the launcher on a pty line. It checks the whole path from
 * frames on the line to a TCP peer and back, and that a device which cannot be opened makes the
 * start report no agent.
 */
package com.briberia.adapters.agent.serialdispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The dispatcher started by the launcher on a serial line: an OPEN frame opens a TCP link to a peer
 * here, a SEND frame reaches it, and what the peer answers comes back on the line as a RETURN frame.
 */
public class SerialDispatcherAgentTest {

	@Test
	public void framesOnTheLineCarryATcpLinkBothWays() throws Exception {
		// The line's JVM arguments are passed to the launcher, so the started agent runs with the
		// settings for this pty.
		SerialPeer line = new SerialPeer(Files.createTempDirectory("dispatcher").toFile());
		AgentTestSupport launcher = new AgentTestSupport(line.jvmArgs());
		ServerSocket server = DispatcherFramingTest.peer();
		try {
			// 1 means the agent came up; the second test expects 0 when the port fails.
			assertEquals(1, launcher.start(SerialDispatcherAgent.class.getName(), "ComPort=" + line.device.getPath(),
					"br=9600", "db=8", "sb=1", "parity=NONE", "baseURI=agent.dispatcher://local/d", "masterSlot=1",
					"Path=x"));
			// Link 7 to the peer's port, using the same OPEN frame the framing test builds.
			line.write(DispatcherFramingTest.open(7, server.getLocalPort(), 8));
			server.setSoTimeout(10000);
			Socket link = server.accept();
			link.setSoTimeout(5000);
			// The data carries its own newline so the peer's readLine returns; the frame sent back
			// carries world without one.
			line.write(new DispatcherMess((short) 7, "hello\n".getBytes("UTF-8"), Dispatcher.SEND_COMMAND).mMessage);
			assertEquals("hello", new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8")).readLine());
			new PrintWriter(link.getOutputStream(), true).println("world");
			byte[] expected = new DispatcherMess((short) 7, "world".getBytes("UTF-8")).mMessage;
			// Reads exactly the expected length within five seconds; the launcher log is the
			// failure message.
			assertArrayEquals(launcher.log(), expected, line.read(expected.length, 5000));
			link.close();
		} finally {
			server.close();
			launcher.close();
			line.close();
		}
	}

	@Test
	public void aPortThatCannotBeOpenedFailsTheStart() throws Exception {
		AgentTestSupport launcher = new AgentTestSupport();
		try {
			// No device exists at this path, so the port cannot be opened and the start must
			// return 0.
			assertEquals(0, launcher.start(SerialDispatcherAgent.class.getName(), "ComPort=/dev/ttyNone",
					"br=9600", "db=8", "sb=1", "parity=NONE", "baseURI=agent.dispatcher://local/d", "masterSlot=1",
					"Path=x"));
		} finally {
			launcher.close();
		}
	}
}
