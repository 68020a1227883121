package com.briberia.adapters.agent.kayenne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.adapters.agent.kayenne.emulator.KayenneContributionData;
import com.briberia.adapters.agent.kayenne.emulator.OutputContributionData;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/**
 * The switcher's contribution stream on the agent's serial line (the agent started by the launcher
 * on COM1): a complete set gives the on-air tally of a tracked output, and a new set moves it.
 */
public class KayenneAgentTest {

	private static String onAir(AgentTestSupport.Alarms alarms) {
		for (Map.Entry<String, String> e : alarms.last.entrySet()) {
			if (e.getKey().contains("_" + KayenneURIGenerator.TALLY[0]) && "30".equals(e.getValue())) {
				return e.getKey();
			}
		}
		return null;
	}

	private static byte[] bytes(int[] stream) {
		byte[] bytes = new byte[stream.length];
		for (int i = 0; i < stream.length; i++) {
			bytes[i] = (byte) stream[i];
		}
		return bytes;
	}

	/** A complete set puts a source on air on output 1; after {@code between} (if any) a new set moves it. */
	private static void setOnAirThenMoveIt(int[] between) throws Exception {
		SerialPeer line = new SerialPeer(Files.createTempDirectory("kayenne").toFile());
		AgentTestSupport launcher = new AgentTestSupport(line.jvmArgs());
		try {
			assertEquals(1, launcher.start(KayenneAgent.class.getName(), "tally1=1", "tally2=2", "tally3=3", "tally4=4",
					"tally5=5", "tally6=6", "baseURI=agent.kayenne://local/sw",
					"masterSlot=1", "ComPort=COM1", "Path=x"));
			KayenneContributionData switcher = new KayenneContributionData();
			// the emulator's default external DPM block has no header; its update gives it one
			switcher.updateEDPMContribution(new int[14]);
			line.write(bytes(switcher.getAllData()));
			String uri = null;
			for (long end = System.currentTimeMillis() + 10000; uri == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				uri = onAir(launcher.alarms);
			}
			assertNotNull("a source on air on output 1: " + launcher.alarms.last + launcher.log(), uri);
			if (between != null) {
				line.write(bytes(between));
			}
			// output 1 now takes another source: the first goes off air
			int[] block = switcher.getOutputContributionData(1).getData().clone();
			block[OutputContributionData.Output_1_Source] = 2;
			switcher.updateOutputContribution(block);
			line.write(bytes(switcher.getAllData()));
			assertEquals("10", launcher.alarms.await(uri, "10", 5000));
		} finally {
			launcher.close();
			line.close();
		}
	}

	@Test
	public void completeSetGivesOnAirTallyAndANewSetMovesIt() throws Exception {
		setOnAirThenMoveIt(null);
	}

	@Test
	public void aSetAfterAnUnknownOutputBlockStillMovesTheTally() throws Exception {
		// a seventh output block, which this agent does not know, closed by DATA_CONSIST
		setOnAirThenMoveIt(new int[] { 0xFB, 0xF7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xFD, 0xF2 });
	}
}
