package com.briberia.monako.benchmark.konnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.benchmark.konnection.emulator.Emulator;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Konnector tools on their frame model (catalog id 0), as their users run them: the benchmark reads
 * the frame a stimulator serves over TCP 5113 and dumps an analyser for each of its input cards; the
 * emulator writes the card sections into its in-process Konnector until stopped, then prints its
 * statistics.
 */
public class KonnectionTest {

	@Test
	public void benchmarkReadsTheEmulatedFrame() throws Exception {
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		System.setProperty("com.briberia.monako.konnector.FrameModelId", Emulator.DEFAULT_CATALOG_ID);
		Stimulator stim = StimulatorFactory.getStimulator();
		stim.insertAllCards();
		stim.startAcceptingConnections();

		File log = File.createTempFile("emulator", ".log");
		ProcessBuilder emulatorStart = java("-Dcom.briberia.monako.konnector.KonnectorImpl=" + MemoryKonnector.class.getName(),
				Emulator.class.getName());
		Process emulator = emulatorStart.redirectOutput(log).start();
		Process benchmark = java("-Dcom.briberia.monako.konnector.useRemoteConector=1",
				"-Dcom.briberia.konnector.connectAddress=127.0.0.1", KonnectionBenchmark.class.getName(), "-cycles=2").start();
		String output = new String(benchmark.getInputStream().readAllBytes());
		assertEquals(output, 0, benchmark.waitFor());
		assertTrue(output, output.contains("CardAnalysers[ = 4]"));

		emulator.destroy();
		emulator.waitFor();
		output = new String(Files.readAllBytes(log.toPath()));
		assertTrue(output, output.contains("Emulator stopped by shut down hook\n" + LocalDAQStatistics.class.getName()));
	}

	private static ProcessBuilder java(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dcom.briberia.monako.konnector.FrameModelId=" + Emulator.DEFAULT_CATALOG_ID));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}
}
