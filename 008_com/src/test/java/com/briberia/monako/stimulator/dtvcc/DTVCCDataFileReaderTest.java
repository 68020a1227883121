package com.briberia.monako.stimulator.dtvcc;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The stimulator's DTVCC data: frames of cc_data triplets, each after a 0x05 marker, served in a loop.
 */
public class DTVCCDataFileReaderTest {

	@Test
	public void framesAreSplitAtTheMarkerAndServedInALoop() {
		DTVCCDataFileReader reader = new DTVCCDataFileReader();
		byte[] first = { (byte) 0xFC, (byte) 0x80, (byte) 0x80, (byte) 0xFD, (byte) 0x80, (byte) 0x80, (byte) 0xFF, 0x01, 0x00 };
		byte[] second = first.clone();
		second[7] = 0x41;
		assertArrayEquals(first, reader.read());
		assertArrayEquals(second, reader.read());
		assertArrayEquals("after the last frame, the first again", first, reader.read());
	}
}
