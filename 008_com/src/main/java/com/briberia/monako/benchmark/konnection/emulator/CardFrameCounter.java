/*
 * Each tick adds the increment to an int count, wrapping on overflow, and returns it as four
 * big-endian bytes in one reused buffer.
 */
package com.briberia.monako.benchmark.konnection.emulator;

import java.nio.ByteBuffer;

public class CardFrameCounter {
	
	
	private final ByteBuffer frameCountBuffer = ByteBuffer.allocate(4);
	private final int index;
	private int tick = 0;
	private final int increment;
	
	public CardFrameCounter(int index, int theIncrement) {
		this.index = index;
		this.increment = theIncrement;
	}


	public ByteBuffer tick() {
		tick += increment;
		// The absolute put leaves the position at zero, so the returned buffer is ready to read
		// all four bytes.
		frameCountBuffer.putInt(0,tick);
		
		return frameCountBuffer;

	}


	public final int getIndex() {
		return this.index;
	}
	
		
	
	
}
