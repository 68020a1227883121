package com.briberia.adapters.agent.kayenne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.adapters.agent.kayenne.core.ContributionData;
import com.briberia.adapters.agent.kayenne.core.KayenneCore;
import com.briberia.adapters.agent.kayenne.core.KayenneFactory;
import com.briberia.adapters.agent.kayenne.core.TallyCalculationTread;
import com.briberia.adapters.agent.kayenne.emulator.KayenneContributionData;
import com.briberia.adapters.agent.kayenne.emulator.OutputContributionData;
import com.briberia.adapters.agent.spi.AgentJobSupport;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The switcher's contribution stream, as the agent reads it from its serial line (the agent is
 * assembled as init does, less the port): a complete set gives the on-air tallies of the tracked
 * outputs, and a new set moves them.
 */
public class KayenneStreamTest {

	private static String onAir(AgentJobSupport.Alarms alarms) {
		for (java.util.Map.Entry<String, String> e : alarms.last.entrySet()) {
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

	@Test
	public void completeSetGivesOnAirTalliesOfTrackedOutputs() throws Exception {
		AgentJobSupport.Alarms alarms = new AgentJobSupport.Alarms();
		KayenneAgent agent = new KayenneAgent();
		KayenneCore core = new KayenneCore(new String[] { "1", "2", "3", "4", "5", "6" }, agent.numOfPhysicalOutputs);
		agent.mTallyCalculationTread = new TallyCalculationTread(agent, core);
		agent.mTallyCalculationTread.start();
		agent.alarmDispatcher = alarms;
		agent.data = new KayenneData("agent.kayenne://local/sw", alarms);
		agent.parser = new KayenneParser(agent.mTallyCalculationTread, false, 9600,
				new ContributionData(new KayenneFactory()));
		agent.started = true;
		try {
			KayenneContributionData switcher = new KayenneContributionData();
			// the emulator's default external DPM block has no header; its update gives it one
			switcher.updateEDPMContribution(new int[14]);
			agent.dataAvaillable(new ByteArrayInputStream(bytes(switcher.getAllData())));
			String uri = null;
			for (long end = System.currentTimeMillis() + 5000; uri == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				uri = onAir(alarms);
			}
			assertNotNull("a source on air on output 1: " + alarms.last, uri);
			// output 1 now takes another source: the first goes off air
			int[] block = switcher.getOutputContributionData(1).getData().clone();
			block[OutputContributionData.Output_1_Source] = 2;
			switcher.updateOutputContribution(block);
			agent.dataAvaillable(new ByteArrayInputStream(bytes(switcher.getAllData())));
			assertEquals("10", alarms.await(uri, "10", 5000));
		} finally {
			agent.stop();
		}
	}
}
