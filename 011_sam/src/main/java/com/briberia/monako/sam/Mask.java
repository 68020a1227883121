package com.briberia.monako.sam;

import java.nio.ByteBuffer;

/**
 * The bit mask of a probing property, given in hexadecimal ("0x00F0"). The masked bits are read
 * right-aligned: value 0xAB with mask 0xF0 gives 0xA.
 */
public final class Mask {

	/** The mask selecting every bit of a 32-bit word: no masking is done. */
	public static final String MAX_HEX_MASK = "0xFFFFFFFF";

	/** The mask selecting every bit of a 64-bit word. */
	public static final String LONG_HEX_MASK = "0xFFFFFFFFFFFFFFFF";

	public static final Mask DEFAULT = new Mask(LONG_HEX_MASK);

	private final long mask;
	private final int firstBitIndex;
	private final int lastBitIndex;
	private final long shiftedMask;

	public Mask(String hexMask) {
		String hex = hexMask.trim();
		if (hex.startsWith("0x") || hex.startsWith("0X"))
			hex = hex.substring(2);
		mask = Long.parseUnsignedLong(hex, 16);
		firstBitIndex = mask == 0 ? 0 : Long.numberOfTrailingZeros(mask);
		lastBitIndex = mask == 0 ? 0 : 63 - Long.numberOfLeadingZeros(mask);
		shiftedMask = mask >>> firstBitIndex;
	}

	public long getMask() {
		return mask;
	}

	public int getFirstBitIndex() {
		return firstBitIndex;
	}

	public int getLastBitIndex() {
		return lastBitIndex;
	}

	/** @return the mask moved right to bit 0 */
	public long getShiftedMask() {
		return shiftedMask;
	}

	/** @return the masked bits of the value, right-aligned */
	public long apply(long value) {
		return (value & mask) >>> firstBitIndex;
	}

	/** @return the word with the masked bits replaced by the value, the other bits kept */
	public long overwrite(long current, long value) {
		return (current & ~mask) | ((value << firstBitIndex) & mask);
	}

	/**
	 * Reads the word of the given type at the index and applies the mask.
	 * @param type the primitive or wrapper class of the word (byte, short, int, long, char)
	 */
	public int toInt(int index, ByteBuffer buffer, Class<?> type) {
		return (int) apply(read(index, buffer, type));
	}

	public short toShort(int index, ByteBuffer buffer, Class<?> type) {
		return (short) apply(read(index, buffer, type));
	}

	private static long read(int index, ByteBuffer buffer, Class<?> type) {
		if (type == byte.class || type == Byte.class)
			return buffer.get(index) & 0xFFL;
		if (type == short.class || type == Short.class)
			return buffer.getShort(index) & 0xFFFFL;
		if (type == char.class || type == Character.class)
			return buffer.getChar(index);
		if (type == long.class || type == Long.class)
			return buffer.getLong(index);
		return buffer.getInt(index) & 0xFFFFFFFFL;
	}

	public String toString() {
		return toString("");
	}

	public String toString(String indent) {
		return indent + "0x" + Long.toHexString(mask).toUpperCase() + " [" + firstBitIndex + ".." + lastBitIndex + "]";
	}
}
