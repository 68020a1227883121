package com.briberia.monako.benchmark.konnection.emulator;

import com.briberia.monako.benchmark.konnection.analyser.CardSection;
import com.briberia.monako.benchmark.konnection.analyser.CardSectionAnalyser;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

/**
 * Prefilled patterns for sections.
 * TODO : Upgrade to have multiple Patterns by Sections ?
 * @see CardSection 
 *
 */
public final class SectionPattern {
	
	public static final int PATTERN_IDX = 0;
	
	private final CardSection section;
	private final ByteBuffer patternBuffer ;
	private final IntBuffer viewBuffer;
	private final int[] patterns;
	
	/**
	 * Create a new SectionPattern for the given section. 
	 * 
	 */
	public SectionPattern(CardSection section) {
		this.section = section;
		// Counts whole pattern repeats. A 16-byte section with a 4-byte PATTERN gives 4. Bytes
		// past the last whole repeat stay zero.
		int size = this.section.getSize()/CardSectionAnalyser.PATTERN.length;
		patternBuffer = ByteBuffer.allocate(section.getSize());
		viewBuffer = patternBuffer.asIntBuffer();
		patterns = new int[size];
		ByteBuffer b = ByteBuffer.allocate(CardSectionAnalyser.PATTERN.length);
		b.put(CardSectionAnalyser.PATTERN);
		b.rewind();	
		// Only the first four PATTERN bytes are used, read big-endian as one int.
		Arrays.fill(patterns, b.getInt(0));
		// This advances only the view's position. patternBuffer stays at 0, so fakeWrite gets the
		// whole section.
		viewBuffer.put(patterns);
	}

	/**
	 * 
	 * @return Returns the patterns.
	 */
	public int[] getPatterns() {
		// The internal array. Changing it after construction does not reach patternBuffer.
		return patterns;
	}

	public int getEndIdx() {
		return section.getEndIdx();
	}

	public String getName() {
		return section.getName();
	}

	public int getSize() {
		return section.getSize();
	}

	public int getStartIdx() {
		return section.getStartIdx();
	}

	/**
	 * 
	 * @return Returns the viewBuffer.
	 */
	public IntBuffer getViewBuffer() {
		return viewBuffer;
	}

	/**
	 * @return Returns the patternBuffer.
	 */
	public ByteBuffer getPatternBuffer() {
		return patternBuffer;
	}

	
}
