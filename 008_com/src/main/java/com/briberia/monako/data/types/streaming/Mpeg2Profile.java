/*
 * Maps an int profile code to an Mpeg2Profile and its display name, returning RESERVED for codes
 * with no constant.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum Mpeg2Profile {
	/**
	 * Codes run backwards against declaration order, so ordinal() does not give the code: SIMPLE
	 * has ordinal 1 but code 5, and HIGH has ordinal 5 but code 1.
	 */
	RESERVED(0, ""), SIMPLE(5, "Simple"), MAIN(4, "Main"), SNR_SCALABLE(3, "SNR scalable"), SPATIALLY_SCALABLE(2, "Spatially scalable"), HIGH(1, "High");

	private final int value;
	private final String friendlyName;

	private Mpeg2Profile(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static Mpeg2Profile getMpeg2Profile(final int value) {
		for(final Mpeg2Profile mpeg2Profile : Mpeg2Profile.values()) {
			if (mpeg2Profile.getValue() == value) {
				return mpeg2Profile;
			}
		}
		return RESERVED;
	}

	public static Mpeg2Profile getMpeg2Profile(final MutableLong value) {
		return Mpeg2Profile.getMpeg2Profile(value.intValue());
	}


}
