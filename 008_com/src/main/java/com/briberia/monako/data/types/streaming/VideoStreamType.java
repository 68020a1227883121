/*
 * Maps integer stream type codes to VideoStreamType constants with display names; the lookup needs
 * an exact match on the whole code and falls back to UNDEF_VIDEO, and the MutableLong overload
 * narrows through intValue() first.
 */
package com.briberia.monako.data.types.streaming;

import org.apache.commons.lang.mutable.MutableLong;

public enum VideoStreamType {
	/**
	 * Codes are written in hex and several sit in separate bit ranges, but the lookup does not
	 * mask bits: 0x0180 finds H264_VIDEO, while 0x0181 matches nothing and yields UNDEF_VIDEO.
	 */
	UNDEF_VIDEO			( 0x0000,	""),
	UNCOMPRESSED_VIDEO	( 0x0001, 	"Uncompressed"),
	MPEG1_VIDEO			( 0x0011, 	"MPEG1"),
	MPEG2_VIDEO			( 0x0012, 	"MPEG2"),
	MPEG4_VIDEO			( 0x0014, 	"MPEG4"),
	H265_VIDEO			( 0x0110, 	"H265"),
	H261_VIDEO			( 0x0120, 	"H261"),
	H263_VIDEO			( 0x0140, 	"H263"),
	H264_VIDEO			( 0x0180, 	"H264"),
	DIGITAL_VIDEO_SD	( 0x1200, 	"Digital SD"),
	DIGITAL_VIDEO_50	( 0x1400, 	"Digital 50"),
	DIGITAL_VIDEO_HD	( 0x1800, 	"Digital HD"),
	DIGITAL_VIDEO_SL	( 0x2000, 	"Digital SL"),
	WMV_VIDEO			( 0x10000,	"WMV"),
	MJPEG_VIDEO			( 0x20000, 	"MJPEG"),
	YV12_VIDEO			( 0x40000, 	"YV12"),
	VC1_VIDEO			( 0x50000, 	"VC1"),
	AVS_VIDEO			( 0x60000, 	"AVS");

	private int value;
	private String friendlyName;

	private VideoStreamType(final int v, final String f) {
		value = v;
		friendlyName = f;
	}

	public int getValue() {
		return value;
	}

	public String getFriendlyName() {
		return friendlyName;
	}
	
	

	public static VideoStreamType getVideoStreamType(final int value) {
		for(final VideoStreamType videoStreamType : VideoStreamType.values()) {
			if (videoStreamType.getValue() == value) {
				return videoStreamType;
			}
		}
		return UNDEF_VIDEO;
	}

	public static VideoStreamType getVideoStreamType(final MutableLong value) {
		return VideoStreamType.getVideoStreamType(value.intValue());
	}


}
