package com.briberia.commons.lang;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HexaConverterTest {

	/** The command-line converter prints the hexadecimal form of a binary word, padding its leftmost digit. */
	@Test
	public void mainPrintsTheHexadecimalFormOfItsArgument() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			HexaConverter.main(new String[] { "1011011" });
		} finally {
			System.setOut(out);
		}
		assertEquals("Testing hexa converter\n1011011=5B\n", printed.toString().replace("\r", ""));
	}
}
