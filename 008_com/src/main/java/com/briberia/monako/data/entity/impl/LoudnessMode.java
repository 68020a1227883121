/*
 * Fixes four loudness modes, each with a display name, a gating flag, signed byte measurement
 * parameters, a default target with upper and lower limits, a range-support flag and an AudioUnit.
 * getMode maps integer mode codes onto these constants, and convertLegacyMode rewrites the old
 * codes 0 to 3 into newer codes that getMode maps to the same constants.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.AudioUnit;

public enum LoudnessMode {
	/**
	 * Arguments follow the constructor order, so EBUG10 has shortTerm 3, relativeGating -10,
	 * default target -23, upper limit 1 and lower limit -1.
	 */
	EBUG10("EBU R128-2011", true, (byte)3, (byte)-10, (byte)-23, (byte)1, (byte)-1, true, AudioUnit.LU),
	A85_2("ATSC A/85:2013", true, (byte)10, (byte)-10, (byte)-24, (byte)2, (byte)-2, false, AudioUnit.LK),
	ARIB("ARIB TR-B32", true, (byte)3, (byte)-10, (byte)-24, (byte)3, (byte)-3, true, AudioUnit.LU),
	/**
	 * CUSTOM starts with exactly the EBUG10 parameters; only its name differs.
	 */
	CUSTOM("Custom", true, (byte)3, (byte)-10, (byte)-23, (byte)1, (byte)-1, true, AudioUnit.LU);
	
	private final String friendlyName;
	private final boolean gating;
	private final byte shortTerm;
	private final byte relativeGating;
	private final byte defaultTarget;
	private final byte targetUpperLimit;
	private final byte targetLowerLimit;
	private final boolean rangeSupported;
	private final AudioUnit unit;
	
	private LoudnessMode(String friendlyName, boolean gating, byte shortTerm, byte relativeGating, byte defaultTarget, byte upperLimit, byte lowerLimit, boolean rangeSupported, AudioUnit unit) {
		this.friendlyName = friendlyName;
		this.gating = gating;
		this.shortTerm = shortTerm;
		this.relativeGating = relativeGating;
		this.defaultTarget = defaultTarget;
		this.rangeSupported = rangeSupported;
		this.targetUpperLimit = upperLimit;
		this.targetLowerLimit = lowerLimit;
		this.unit = unit;
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	public boolean isGating() {
		return gating;
	}
	public byte getShortTerm() {
		return shortTerm;
	}
	public byte getRelativeGating() {
		return relativeGating;
	}

	public byte getDefaultTarget() {
		return defaultTarget;
	}
	
	public boolean isRangeSupported() {
		return rangeSupported;
	}

	public byte getTargetUpperLimit() {
		return targetUpperLimit;
	}

	public byte getTargetLowerLimit() {
		return targetLowerLimit;
	}
	
	public AudioUnit getUnit() {
		return unit;
	}
	
	/**
	 * Several codes share a mode, and any code not listed, such as 4 or -1, falls through to A85_2
	 * just like code 1.
	 */
	public static LoudnessMode getMode(int mode) {
		switch (mode) {
		case 1:
		case 12:
		case 13:
			return LoudnessMode.A85_2;
		case 14:
			return LoudnessMode.ARIB;
		case 0:
		case 10:
		case 11:
			return LoudnessMode.EBUG10;
		case 2:
		case 3:
		case 15:
			return LoudnessMode.CUSTOM;
		default:
			return LoudnessMode.A85_2;
		}
	}

	/**
	 * Tests if the given value is a legacy mode and if so returns the new mode for it.
	 * If not then return passed value.
	 */
	public static int convertLegacyMode(int mode) {
		// Negative values also enter the switch but match no case and come back unchanged; legacy
		// 0, 1, 2 and 3 become 11, 12, 15 and 15, which getMode maps to EBUG10, A85_2, CUSTOM and
		// CUSTOM, the same modes it gives the legacy codes.
		if (mode <= 0x03) {
			switch(mode) {
				case 0x00: return 0x0B;
				case 0x01: return 0x0C;
				case 0x02: case 0x03: return 0x0F;
			}
		}
		return mode;
	}
}
