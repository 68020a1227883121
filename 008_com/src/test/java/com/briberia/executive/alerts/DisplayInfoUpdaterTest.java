/*
 * Runs `DisplayInfoUpdater` as a separate JVM whose Java Preferences user root is redirected to a
 * temporary folder. The test checks the exit status and the `prefs.xml` the preferences store
 * writes for one head.
 */
package com.briberia.executive.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * DisplayInfoUpdater run as its users run it, with the preferences kept in a folder of the test.
 */
public class DisplayInfoUpdaterTest {

	/**
	 * Returns the child's exit code and keeps its merged output in `out.log` inside the same
	 * folder.
	 */
	private static int run(File prefs, String... args) throws Exception {
		String[] cmd = new String[args.length + 5];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-Djava.util.prefs.userRoot=" + prefs;
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = DisplayInfoUpdater.class.getName();
		System.arraycopy(args, 0, cmd, 5, args.length);
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(prefs, "out.log")).start().waitFor();
	}

	@Test
	public void storesHeadBoundsAndRejectsBadArguments() throws Exception {
		File prefs = Files.createTempDirectory("prefs").toFile();
		// Six arguments: head 3, display `:0.3`, then four integers; a well-formed call exits 0.
		assertEquals(0, run(prefs, "3", ":0.3", "10", "20", "1920", "1080"));
		// The file-based preferences store keeps node `head3` in `.../head3/prefs.xml` with values
		// as quoted XML attributes, hence the quotes in the search.
		try (Stream<Path> files = Files.walk(prefs.toPath())) {
			assertTrue(files.filter(p -> p.toString().endsWith("head3/prefs.xml")).anyMatch(p -> {
				try {
					String xml = new String(Files.readAllBytes(p));
					return xml.contains("\":0.3\"") && xml.contains("\"1920\"");
				} catch (Exception e) {
					return false;
				}
			}));
		}
		// A non-numeric bound and a call with too few arguments both exit with status 1.
		assertEquals(1, run(prefs, "3", ":0.3", "x", "20", "1920", "1080"));
		assertEquals(1, run(prefs, "3"));
		FileUtils.deleteQuietly(prefs);
	}
}
