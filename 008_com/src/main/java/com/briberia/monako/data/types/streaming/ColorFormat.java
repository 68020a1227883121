/*
 * Maps numeric color format codes to enum constants, with NONE returned for any code that no
 * constant carries; the MutableLong overload narrows to int and then uses the int lookup.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum ColorFormat {
	NONE(-1),
	YV12(0),
	NV12(1),
	YUY2(2),
	UYVY(3),
	YUV411(4),
	YUV420(5),
	YUV422(6),
	YUV444(7),
	YUV_VC1(8),
	Y411(9),
	Y41P(10),
	RGB32(11),
	RGB24(12),
	RGB565(13),
	RGB555(14),
	RGB444(15),
	GRAY(16),	
	YUV420A(17),
	YUV422A(18),
	YUV444A(19),
	YVU9(20),
	GRAYA(21),

	D3D_SURFACE(22),
	LVA_SURFACE(23), 
	;

	private final byte value;

	ColorFormat(final int v) {
		// Codes are stored as bytes, and all listed codes from -1 to 23 fit without change.
		value = (byte) v;
	}

	public byte getValue() {
		return value;
	}

	public static ColorFormat getColorFormat(final int value) {
		for(final ColorFormat colorFormat : ColorFormat.values()) {
			if (colorFormat.getValue() == value) {
				return colorFormat;
			}
		}
		return NONE;
	}

	public static ColorFormat getColorFormat(final MutableLong value) {
		return ColorFormat.getColorFormat(value.intValue());
	}


}
