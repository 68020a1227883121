package com.briberia.adapters.agent.encoda;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Encoda UMD on a serial line: the agent started by the launcher on COM1 turns a display sequence
 * (%nD address, text, %nA tally, %Z end) into the label and tally of that address.
 */
public class EncodaAgentTest {

	@Test
	public void sequenceGivesLabelAndTallyOfItsAddress() throws Exception {
		SerialPeer line = new SerialPeer(Files.createTempDirectory("encoda").toFile());
		AgentTestSupport launcher = new AgentTestSupport(line.jvmArgs());
		try {
			String base = "agent.encoda://local/umd";
			assertEquals(1, launcher.start(EncodaAgent.class.getName(), "clearBuffer=true", "baseURI=" + base,
					"masterSlot=1", "ComPort=COM1", "Path=x"));
			line.write("%12DCam 12%1A%Z".getBytes("US-ASCII"));
			EncodaURIGenerator uris = EncodaURIGenerator.getInstance();
			String label = String.format("%-32s", "Cam 12");
			assertEquals(launcher.log(), label, launcher.alarms.await(uris.getURI(base, 12, EncodaURIGenerator.UMD), label, 10000));
			assertEquals("30", launcher.alarms.await(uris.getURI(base, 12, EncodaURIGenerator.TALLY), "30", 5000));
		} finally {
			launcher.close();
			line.close();
		}
	}
}
