/*
 * Maps the int profile codes 1 to 4 to H265Profile constants with display names; the lookup scans
 * every constant and returns RESERVED, whose name is empty, when none matches, and the MutableLong
 * overload converts through intValue() first.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum H265Profile {
	RESERVED(0, ""), MAIN(1, "HEVC Main"), MAIN_10(2, "HEVC Main 10"), MAIN_STILL_PICTURE(3, "HEVC Main Still Picture"), RANGE_EXTENSION(4, "HEVC Range Extension");

	private final int value;
	private final String friendlyName;

	H265Profile(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static H265Profile getH265Profile(final int value) {
		for(final H265Profile h265Profile : H265Profile.values()) {
			if (h265Profile.getValue() == value) {
				return h265Profile;
			}
		}
		return RESERVED;
	}

	public static H265Profile getH265Profile(final MutableLong value) {
		return H265Profile.getH265Profile(value.intValue());
	}


}
