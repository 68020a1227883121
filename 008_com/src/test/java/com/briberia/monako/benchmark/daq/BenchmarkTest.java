/*
 * Creates an empty PostgreSQL database and a stimulator serving a frame with card 16 in slot 1.
 * Each test then runs a benchmark tool in a separate JVM that connects back to that stimulator.
 * run builds the command line, feeds stdin, collects the whole output and checks the exit code and
 * the Bindings.txt file. Each test then looks for one line in the output.
 */
package com.briberia.monako.benchmark.daq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DAQ benchmark tools as their users run them, each in its own JVM: the DAQ reads a frame that
 * the stimulator sends over TCP 5113, and the tools report what they bound and the tick statistics.
 */
public class BenchmarkTest {

	/**
	 * Dropped and recreated before the tests, so each run starts from an empty database.
	 */
	private static final String DB = "daq_benchmark";

	@BeforeClass
	public static void startFrame() throws Exception {
		// Uses the local server's postgres database only to issue the DROP and CREATE, since a
		// database cannot be dropped while connected to it.
		Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
		c.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		c.createStatement().execute("CREATE DATABASE " + DB);
		c.close();
		// Set before getStimulator, so the stimulator is built on the in-memory Konnector and
		// serves it remotely.
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		Stimulator stim = StimulatorFactory.getStimulator();
		stim.insertCard("master", "slot1", "16");
		stim.startAcceptingConnections();
	}

	private static String run(Class<?> tool, String input, String... args) throws Exception {
		File dir = Files.createTempDirectory("benchmark").toFile();
		// Eight fixed entries (java, -cp, the class path, four -D options and the tool's class
		// name), then the tool's own arguments.
		String[] cmd = new String[8 + args.length];
		int i = 0;
		cmd[i++] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[i++] = "-cp";
		cmd[i++] = System.getProperty("java.class.path");
		cmd[i++] = "-Dhibernate.connection.url=jdbc:postgresql://127.0.0.1:5432/" + DB;
		cmd[i++] = "-Dcom.briberia.monako.konnector.useRemoteConector=1";
		cmd[i++] = "-Dcom.briberia.konnector.connectAddress=127.0.0.1";
		cmd[i++] = "-Dcom.briberia.konnector.UseFakeKonnector=true";
		cmd[i++] = tool.getName();
		for (String arg : args) {
			cmd[i++] = arg;
		}
		// Each run gets its own temporary working directory, so the Bindings.txt checked below is
		// the one this tool wrote.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes());
		// Closing stdin gives the tool end of input once the given commands are read.
		in.close();
		// The output is read to the end before waitFor, so the child never blocks on a full pipe.
		// It then serves as the failure message.
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(output, 0, p.waitFor());
		assertTrue(new File(dir, "Bindings.txt").exists());
		return output;
	}

	@Test
	public void batchBenchmarkReportsTheTicks() throws Exception {
		String output = run(BatchDAQBenchmark.class, "", "-loop=30", "-stats");
		assertTrue(output, output.contains("Average tick sampling time="));
	}

	@Test
	public void commandShellPrintsTheDataOfAURI() throws Exception {
		String uri = "miranda.monako.daq://local/data/master/0#cardPresent";
		// The shell reads its commands from stdin: one print of the URI, then exit.
		String output = run(BenchmarkCommandShell.class, "print " + uri + "\nexit\n");
		assertTrue(output, output.contains("Command: " + uri + "=    URI=" + uri));
	}
}
