/*
 * Maps an int level code to an H264Level by a linear search over the constants, and gives each
 * level a display string; codes are ten times the level, so 31 maps to THREE_DOT_ONE with friendly
 * name "3.1".
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum H264Level {
	RESERVED(0, ""),
	ONE(10, "1"), ONE_DOT_ONE(11, "1.1"), ONE_DOT_TWO(12, "1.2"), ONE_DOT_THREE(13, "1.3"),
	TWO(20, "2"), TWO_DOT_ONE(21, "2.1"), TWO_DOT_TWO(22, "2.2"),
	THREE(30, "3"), THREE_DOT_ONE(31, "3.1"), THREE_DOT_TWO(32, "3.2"),
	FOUR(40, "4"), FOUR_DOT_ONE(41, "4.1"), FOUR_DOT_TWO(42, "4.2"),
	FIVE(50, "5"), FIVE_DOT_ONE(51, "5.1");

	private final int value;
	private final String friendlyName;

	H264Level(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static H264Level getH264Level(final int value) {
		for(final H264Level h264Level : H264Level.values()) {
			if (h264Level.getValue() == value) {
				return h264Level;
			}
		}
		// Unknown codes, like 0 itself, fall back to RESERVED, whose friendly name is empty.
		return RESERVED;
	}

	public static H264Level getH264Level(final MutableLong value) {
		return H264Level.getH264Level(value.intValue());
	}


}
