package com.briberia.adapters.agent.serialdispatcher;

/**
 * The Internet checksum of RFC 1071: the one's complement of the one's complement sum, over 16-bit
 * big-endian words (an odd last byte is padded with zero), or over single bytes for the 8-bit header
 * checksum of the dispatcher frames.
 */
public final class ChecksumRFC1071 {

	private ChecksumRFC1071() {
	}

	public static byte get8BitChecksum(byte[] data) {
		return get8BitChecksum(data, 0, data.length);
	}

	public static byte get8BitChecksum(byte[] data, int offset, int length) {
		int sum = 0;
		for (int i = offset; i < offset + length; i++) {
			sum += data[i] & 0xFF;
			sum = (sum & 0xFF) + (sum >>> 8);
		}
		return (byte) (~sum & 0xFF);
	}

	public static int get16BitChecksum(byte[] data) {
		return get16BitChecksum(data, 0, data.length);
	}

	public static int get16BitChecksum(byte[] data, int offset, int length) {
		long sum = 0;
		int end = offset + length;
		for (int i = offset; i < end; i += 2) {
			int word = (data[i] & 0xFF) << 8;
			if (i + 1 < end) {
				word |= data[i + 1] & 0xFF;
			}
			sum += word;
		}
		while ((sum >>> 16) != 0) {
			sum = (sum & 0xFFFF) + (sum >>> 16);
		}
		return (int) (~sum & 0xFFFF);
	}
}
