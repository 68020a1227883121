/*
 * Maps an int level code to an Mpeg2Level and its display name, giving RESERVED for unmatched
 * codes; codes fall as the level rises, from LOW at 10 down to HIGH at 4, so neither code order
 * nor ordinal() tracks the level.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum Mpeg2Level {
	RESERVED(0, ""), LOW(10, "Low"), MAIN(8, "Main"), HIGH_1440(6, "High 1440"), HIGH(4, "High");

	private final int value;
	private final String friendlyName;

	private Mpeg2Level(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static Mpeg2Level getMpeg2Level(final int value) {
		for(final Mpeg2Level mpeg2Profile : Mpeg2Level.values()) {
			if (mpeg2Profile.getValue() == value) {
				return mpeg2Profile;
			}
		}
		return RESERVED;
	}

	public static Mpeg2Level getMpeg2Level(final MutableLong value) {
		return Mpeg2Level.getMpeg2Level(value.intValue());
	}


}
