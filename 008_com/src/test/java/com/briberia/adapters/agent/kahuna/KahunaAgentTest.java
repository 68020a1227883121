package com.briberia.adapters.agent.kahuna;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.kayenne.KayenneURIGenerator;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The second switcher family on the agent's serial line (the agent started by the launcher on
 * COM1): a complete set of messages (each a 0xF code / 0xF instance header, then its bytes) ending
 * in DATA_CONSIST gives the on-air tally of the source on the program output.
 */
public class KahunaAgentTest {

	private static void message(ByteArrayOutputStream out, int code, int instance, int length, int... first) {
		out.write(0xF0 | code);
		out.write(0xF0 | instance);
		for (int i = 1; i <= length; i++) {
			out.write(i <= first.length ? first[i - 1] : 0);
		}
	}

	/** A complete set whose output block 1 puts the given source on physical output 1. */
	private static byte[] set(int sourceOnOutput1) {
		return set(sourceOnOutput1, 0);
	}

	/** The same, with output block 5 (outputs 33 to 40, past this switcher's 32) naming a source. */
	private static byte[] set(int sourceOnOutput1, int sourceOnOutput33) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message(out, 13, 1, 1); // INITIALIZE
		for (int me = 1; me <= 4; me++) {
			message(out, 8, me, 27);
		}
		for (int block = 1; block <= 6; block++) {
			// two mode bytes, then the sources of the block's 8 outputs
			message(out, 11, block, 10, 0, 0, block == 1 ? sourceOnOutput1 : block == 5 ? sourceOnOutput33 : 0);
		}
		for (int source = 1; source <= 127; source++) {
			message(out, 12, 1, 19, source, 'S', 'r', 'c');
		}
		message(out, 10, 1, 19); // grab store
		message(out, 9, 1, 21); // external processing
		message(out, 9, 2, 21);
		out.write(0xFD); // DATA_CONSIST
		out.write(0xF2);
		return out.toByteArray();
	}

	/** The first set puts source 5 on the program output (on air); a set with source 7 there takes it off. */
	private static void onAirThenOff(byte[] first) throws Exception {
		SerialPeer line = new SerialPeer(Files.createTempDirectory("kahuna").toFile());
		AgentTestSupport launcher = new AgentTestSupport(line.jvmArgs());
		try {
			String base = "agent.kahuna://local/sw";
			assertEquals(1, launcher.start(KahunaAgent.class.getName(), "progout=1", "prevout=2", "baseURI=" + base,
					"masterSlot=1", "ComPort=COM1", "Path=x"));
			line.write(first);
			String program5 = KayenneURIGenerator.getInstance().getURI(base, 5, KayenneURIGenerator.TALLY[0]);
			assertEquals(launcher.log() + launcher.alarms.last, "30", launcher.alarms.await(program5, "30", 10000));
			line.write(set(7));
			assertEquals("10", launcher.alarms.await(program5, "10", 10000));
		} finally {
			launcher.close();
			line.close();
		}
	}

	@Test
	public void completeSetGivesOnAirTallyOfProgramSource() throws Exception {
		onAirThenOff(set(5));
	}

	@Test
	public void aBlockPastTheLastOutputLeavesTheTallyOfTheOthers() throws Exception {
		onAirThenOff(set(5, 3));
	}
}
