/*
 * Maps an int level code to an H265Level and its display string; codes are thirty times the level
 * number, so 93 finds THREE_DOT_ONE ("3.1") and 186 finds SIX_DOT_TWO ("6.2").
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum H265Level {
	RESERVED(0, ""),
	ONE(30, "1"), TWO(60, "2"), TWO_DOT_ONE(63, "2.1"),
	THREE(90, "3"), THREE_DOT_ONE(93, "3.1"),
	FOUR(120, "4"), FOUR_DOT_ONE(123, "4.1"),
	FIVE(150, "5"), FIVE_DOT_ONE(153, "5.1"), FIVE_DOT_TWO(156, "5.2"),
	SIX(180, "6"), SIX_DOT_ONE(183, "6.1"), SIX_DOT_TWO(186, "6.2");

	private final int value;
	private final String friendlyName;

	H265Level(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static H265Level getH265Level(final int value) {
		for(final H265Level h265Level : H265Level.values()) {
			if (h265Level.getValue() == value) {
				return h265Level;
			}
		}
		// Codes without a constant, including 0 and in-between values like 91, resolve to
		// RESERVED.
		return RESERVED;
	}

	public static H265Level getH265Level(final MutableLong value) {
		return H265Level.getH265Level(value.intValue());
	}


}
