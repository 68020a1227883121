/*
 * Maps an int profile code to an H264Profile and its display name by comparing the code against
 * every constant in declaration order; the MutableLong overload converts with intValue() before
 * the same search.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum H264Profile {
	RESERVED(0, ""), CAVLC_444(44, "CAVLC 4:4:4"),
	BASELINE(66, "Baseline"), MAIN(77, "Main"), BASELINE_SCALABLE(83, "Baseline scalable"),
	HIGH_SCALABLE(86, "High scalable"), EXTENDED(88, "Extended"), HIGH(100, "High"),
	HIGH_10(110, "High 10"), HIGH_MULTIVIEW(118, "High multiview"), HIGH_422(122, "High 4:2:2"),
	HIGH_444(144, "High 4:4:4"), ADVANCED_444_INTRA(166, "Advanced 4:4:4 Intra"), ADVANCED_444(188, "Advanced 4:4:4"),
	HIGH_444_PREDICTIVE(244, "High 4:4:4 Predictive");

	private final int value;
	private final String friendlyName;

	H264Profile(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public static H264Profile getH264Profile(final int value) {
		for(final H264Profile h264Profile : H264Profile.values()) {
			if (h264Profile.getValue() == value) {
				return h264Profile;
			}
		}
		// Any code that matches no constant, such as 67, yields RESERVED with an empty friendly
		// name rather than null.
		return RESERVED;
	}

	public static H264Profile getH264Profile(final MutableLong value) {
		return H264Profile.getH264Profile(value.intValue());
	}


}
