/*
 * Runs each build-time generator in a child JVM that uses the test's own classpath, with a fresh
 * temporary directory as its working directory. The test then reads the files the generator left
 * there and checks their content, along with the child's exit code.
 */
package com.briberia.monako.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.parser.JavolutionXmlEquipmentParser;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The build-time generators, run as their users run them: a JVM in the output folder.
 */
public class GeneratorsTest {

	@Test
	public void resourcesGeneratorMergesTheCardPatches() throws Exception {
		File dir = Files.createTempDirectory("resources-generator").toFile();
		// The merged cards land under SAM/ in the working directory, which is why the paths below
		// are relative to dir.
		run(dir, ResourcesGenerator.class, "SAM");
		File merged = new File(dir, "SAM/card_16_0_0.xml");
		// Parsing the merged file back proves that it is well-formed and that it holds card 16
		// with major version 0 and four entities.
		Card card = new JavolutionXmlEquipmentParser(new URL[] { merged.toURI().toURL() }).parse().getCards().get(0);
		assertEquals("16", card.getId());
		assertEquals(0, card.getMajorVersion());
		assertEquals(4, card.getEntities().size());
		// a merge whose sources are not shipped leaves an empty file and an error in the log
		assertEquals(0, new File(dir, "SAM/card_1_0_0.xml").length());
		assertTrue(new String(Files.readAllBytes(new File(dir, "resources-generator.log").toPath())).contains("card_16_0_0.xml created"));
	}

	@Test
	public void offsetGeneratorWritesTheEntityLines() throws Exception {
		File dir = Files.createTempDirectory("offset-generator").toFile();
		run(dir, OffsetGenerator.class);
		List<String> lines = Files.readAllLines(new File(dir, "card_75_0_0_partial.xml").toPath());
		// Index 127 is the 128th line; au1 three lines later sits at 65664, which is 512 past the
		// 65152 of av128.
		assertTrue(lines.get(127).contains("id=\"av128\"") && lines.get(127).contains("offset=\"65152\""));
		assertTrue(lines.get(130).contains("id=\"au1\"") && lines.get(130).contains("offset=\"65664\""));
	}

	private static void run(File dir, Class<?> main, String... args) throws Exception {
		// Four fixed slots (java binary, -cp, classpath, main class), then the generator arguments
		// copied in from index 4.
		String[] command = new String[4 + args.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = main.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Error output is merged into standard output and both are discarded, so only the exit
		// code and the written files are checked.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// waitFor blocks until the child exits; any non-zero exit code fails the test.
		assertEquals(0, process.waitFor());
	}
}
