/*
 * Runs each URI generator's main method in a child JVM and checks the descriptor file it leaves
 * behind. The expected line counts are fixed, and the first-line checks tie the files to the
 * generators' fragment format.
 */
package com.briberia.adapters.agent.tsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The device-model generators run as programs and write their descriptor lines to
 * "generator output.txt" in the working directory.
 */
public class URIGeneratorsTest {

	/**
	 * Uses this JVM's java binary and class path, and a fresh temp directory as the working
	 * directory so that no earlier output file can be read. It requires exit code 0 and that the
	 * file exists.
	 */
	private static List<String> run(String mainClass) throws Exception {
		File dir = Files.createTempDirectory("urigen").toFile();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), mainClass).directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		File out = new File(dir, "generator output.txt");
		assertTrue(mainClass, out.exists());
		return Files.readAllLines(out.toPath());
	}

	@Test
	public void generatorsWriteOneEntryPerAddressAndItem() throws Exception {
		List<String> tsl = run("com.briberia.adapters.agent.tsl.TSLURIGenerator");
		// The expected count is the product 127 * 9, matching one line per address and item.
		assertEquals(127 * 9, tsl.size());
		// The first line must carry the fragment for address 1 and UMD_16 as its id attribute.
		assertTrue(tsl.get(0).contains("id=\"" + TSLURIGenerator.getInstance().getURIFragment(1, TSLURIGenerator.UMD_16) + "\""));

		assertEquals(255 * 2, run("com.briberia.adapters.agent.encoda.EncodaURIGenerator").size());
		assertTrue(run("com.briberia.adapters.agent.kayenne.KayenneURIGenerator").size() > 0);
		List<String> etp = run("com.briberia.adapters.agent.ethernettally.ETPUriGenerator");
		assertTrue(etp.get(0).contains("Connection lost"));
	}
}
