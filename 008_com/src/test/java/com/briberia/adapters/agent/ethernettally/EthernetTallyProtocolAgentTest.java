/*
 * Acts as the switcher that the agent connects to. The launcher starts the agent pointed at a
 * loopback server socket; the test then reads the agent's packets, writes full source maps and an
 * output tally, and waits on the launcher's alarm records. The expected order is the
 * authentication request, then the maps and tally, then a heartbeat request. Closing the socket at
 * the end drives the heartbeat alarm back to its error value.
 */
package com.briberia.adapters.agent.ethernettally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.ethernettally.model.key.NodeKeyFactory;
import com.briberia.adapters.agent.spi.AgentTestSupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The agent started by the launcher connects to a switcher peer here: it authenticates, asks for
 * heartbeats, and turns the peer's source maps and output tallies into tally and label alarms.
 */
public class EthernetTallyProtocolAgentTest {

	private static final String BASE = "agent.25000://local/KF";

	/**
	 * Reads one byte at a time, each taken as a char, for up to ten seconds, and splits the stream
	 * at each closing </ETP> tag. The first packet containing the name is returned and earlier
	 * packets are discarded. At end of stream or timeout it returns whatever partial text it
	 * holds, so callers check the result with contains.
	 */
	private static String readPacket(InputStream in, String name) throws Exception {
		StringBuilder s = new StringBuilder();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			int c = in.read();
			if (c < 0) {
				break;
			}
			s.append((char) c);
			if (s.toString().endsWith("</ETP>")) {
				if (s.indexOf(name) >= 0) {
					return s.toString();
				}
				s.setLength(0);
			}
		}
		return s.toString();
	}

	@Test
	public void tallyOfAnEngineeringSourceOnATrackedOutput() throws Exception {
		// Port 0 picks a free port; the backlog is one, since the agent makes a single connection.
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		AgentTestSupport launcher = new AgentTestSupport();
		try {
			assertEquals(1, launcher.start(EthernetTallyProtocolAgent.class.getName(), "supportedUri=agent.25000",
					"network=TCP", "ip=127.0.0.1", "port=" + peer.getLocalPort(), "heartbeatRequestInterval=1",
					"keepAliveInterval=30", "DeviceFriendlyName=KF", "tally1=1", "tally2=2", "tally3=3", "tally4=4",
					"tally5=5", "tally6=6", "baseURI=" + BASE, "masterSlot=1", "Path=x"));
			// accept waits up to 20 seconds for the agent to connect.
			peer.setSoTimeout(20000);
			Socket s = peer.accept();
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			assertTrue(readPacket(in, "<Authentication-Request").contains("<Authentication-Request"));
			// Logical source 7 maps to engineering source 1, and output 1 (PGM) shows logical
			// source 7, so engineering source 1 is on that output; SetComplete ends the set.
			out.write(("<ETP><Authentication><Protocol>ETP</Protocol><Version>1.0</Version></Authentication></ETP>"
					+ "<ETP><EngineeringSourceMap><Type>Full</Type><EngSrc Id=\"1\"><Name>Cam 1</Name><Type>Def</Type>"
					+ "<BNC_V>1</BNC_V></EngSrc></EngineeringSourceMap></ETP>"
					+ "<ETP><LogicalSourceMap Suite=\"1\"><Type>Full</Type><LogSrc Id=\"7\"><Name>Camera</Name>"
					+ "<Type>Def</Type><VSrc Id=\"1\" SType=\"Eng\"/></LogSrc></LogicalSourceMap></ETP>"
					+ "<ETP><OutputTally><Type>Full</Type><Output Name=\"PGM\" OutNum=\"1\" Suite=\"1\" LogSrc=\"7\"/>"
					+ "</OutputTally></ETP><ETP><SetComplete/></ETP>").getBytes("UTF-8"));
			out.flush();

			String tally1 = ETPUriGenerator.getTallyUri(BASE, NodeKeyFactory.getEngineeringSourceNodeKey(1), 1);
			// The tally alarm of engineering source 1 on output 1 must reach 30 within ten
			// seconds.
			assertEquals("30", launcher.alarms.await(tally1, "30", 10000));
			String heartbeat = ETPUriGenerator.getHeartbeatAlarmUri(BASE);
			// The heartbeat alarm must read 10 once the link is up, after which a heartbeat
			// request is expected from the agent, which was started with
			// heartbeatRequestInterval=1.
			assertEquals("10", launcher.alarms.await(heartbeat, "10", 5000));
			assertTrue(readPacket(in, "<Heartbeat-Request").contains("<Heartbeat-Request"));

			// the switcher goes away: the link is in error
			s.close();
			// Once the peer closes its socket, the heartbeat alarm must go back to 30 within ten
			// seconds.
			assertEquals("30", launcher.alarms.await(heartbeat, "30", 10000));
		} finally {
			// The server socket and the launcher are closed even when an assertion fails.
			peer.close();
			launcher.close();
		}
	}
}
