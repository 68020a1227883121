package com.briberia.monako.benchmark.konnection.analyser;

import com.briberia.commons.lang.HexaConverter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Compares one section, read as ints, with PATTERN repeated. The arrays and message are reused on
 * every call.
 */
public final class CardSectionAnalyser {

	private final static Log log = LogFactory.getLog(CardSectionAnalyser.class);

	public static final byte[] PATTERN = HexaConverter.unsignedHexaToByteArray("0xAAAA5555");
	
	// Attributes
	private final CardSection section;
	private final int viewStartIdx;
	private final int viewSize;
	private final String identifier;
	private final StringBuffer message;
	
	// Working storage
	private final int[] patterns;
	private int[] current;
	
	public CardSectionAnalyser(CardSection theSection) {
		assert PATTERN.length == 4 : "The pattern must be 4 bytes";
		
		this.section = theSection;
		// Byte offsets become int indexes by truncating division. For example, bytes 72..151 give
		// index 18 and 20 ints.
		this.viewStartIdx = this.section.getStartIdx()/CardSectionAnalyser.PATTERN.length;
		this.viewSize = this.section.getSize()/CardSectionAnalyser.PATTERN.length;

		// Init working storage
		ByteBuffer b = ByteBuffer.allocate(CardSectionAnalyser.PATTERN.length);
		b.put(CardSectionAnalyser.PATTERN);
		b.rewind();
		this.patterns = new int[viewSize];
		Arrays.fill(this.patterns, b.getInt(0));
		this.current = new int[viewSize];
		this.identifier = this.section.toString()+":";
		this.message = new StringBuffer(this.identifier);
	}
	
	/**
	 * Checks the section's memory area in the given buffer against the expected pattern.
	 * Errors are logged at level WARN.
	 * @param buffer in
	 * 		the byte buffer to analyse
	 * @return
	 * 		the number of errors found
	 */
	public final int analyse(ByteBuffer buffer) {
		// The view starts at the buffer's current position, so offsets line up only when that
		// position is 0. Too few remaining ints makes get throw BufferUnderflowException.
		IntBuffer b = buffer.asIntBuffer();
		b.position(this.viewStartIdx);
		b.get(current);
		int errors = 0;
		// Cuts the message back to the identifier prefix; delete clamps an end past the length.
		message.delete(identifier.length(), message.capacity());

		// Got the full section. Now compare to pattern
		if (!Arrays.equals(current, patterns)) {
			errors ++;
			message.append(" - Invalid patterns in memory section");
		}
		
		if (errors > 0) {
			log.warn(message.toString());
		}
		return errors;
	}

	public int getEndIdx() {
		return this.section.getEndIdx();
	}

	public String getName() {
		return this.section.getName();
	}

	public int getSize() {
		return this.section.getSize();
	}

	public int getStartIdx() {
		return this.section.getStartIdx();
	}
	
	public String toString() {
		return "Analyser ["+ this.section.toString()+"]";
	}

	/**
	 * @return the message
	 */
	public StringBuffer getMessage() {
		return this.message;
	}


}
