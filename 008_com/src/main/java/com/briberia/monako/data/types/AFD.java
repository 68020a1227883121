package com.briberia.monako.data.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Each AFD constant is identified by its 4-bit code together with the coded frame flag, and each
 * WSS constant by its WSS code alone. Constants with the same formatIndex describe the same
 * format, e.g. WSS_LETTERBOX_16_9_TOP and AFD_LETTERBOX_16_9_TOP_IN_4_3_FRAME both use 2.
 */
public enum AFD {
	// 4:3 coded frames
	AFD_UNDEFINED((byte) 0, true, "Undefined", 0),
	/**
	 * Every reserved code shares formatIndex 1, and every undefined code shares 0.
	 */
	AFD_RESERVED((byte) 1, true, "Reserved", 1),
	AFD_LETTERBOX_16_9_TOP_IN_4_3_FRAME((byte) 2, true, "4:3_2", 2),
	AFD_LETTERBOX_14_9_TOP_IN_4_3_FRAME((byte) 3, true, "4:3_3", 3),
	AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_4_3_FRAME((byte) 4, true, "4:3_4", 4),
	AFD_RESERVED_2((byte) 5, true, "Reserved", 1),
	AFD_RESERVED_3((byte) 6, true, "Reserved", 1),
	AFD_RESERVED_4((byte) 7, true, "Reserved", 1),
	AFD_FULL_FRAME_4_3_IN_4_3_FRAME((byte) 8, true, "4:3_8", 5),
	AFD_FULL_FRAME_4_3_IN_4_3_FRAME_2((byte) 9, true, "4:3_9", 6),
	AFD_LETTERBOX_16_9_CENTER_IN_4_3_FRAME((byte) 10, true, "4:3_10", 7),
	AFD_LETTERBOX_14_9_CENTER_IN_4_3_FRAME((byte) 11, true, "4:3_11", 8),
	AFD_RESERVED_5((byte) 12, true, "Reserved", 1),
	AFD_FULL_FRAME_4_3_SP_14_9_IN_4_3_FRAME((byte) 13, true, "4:3_13", 9),
	AFD_LETTERBOX_16_9_SP_14_9_IN_4_3_FRAME((byte) 14, true, "4:3_14", 10),
	AFD_LETTERBOX_16_9_SP_4_3_IN_4_3_FRAME((byte) 15, true, "4:3_15", 11),

	// 16:9 coded frames
	AFD_UNDEFINED_2((byte) 0, false, "Undefined", 0),
	AFD_RESERVED_6((byte) 1, false, "Reserved", 1),
	AFD_FULL_FRAME_16_9_IN_16_9_FRAME((byte) 2, false, "16:9_2", 12),
	AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME((byte) 3, false, "16:9_3", 13),
	AFD_LETTERBOX_GREATER_THAN_16_9_CENTER_IN_16_9_FRAME((byte) 4, false, "16:9_4", 14),
	AFD_RESERVED_7((byte) 5, false, "Reserved", 1),
	AFD_RESERVED_8((byte) 6, false, "Reserved", 1),
	AFD_RESERVED_9((byte) 7, false, "Reserved", 1),
	AFD_FULL_FRAME_16_9_IN_16_9_FRAME_2((byte) 8, false, "16:9_8", 15),
	AFD_PILLARBOX_4_3_CENTER_IN_16_9_FRAME((byte) 9, false, "16:9_9", 16),
	AFD_FULL_FRAME_16_9_IN_16_9_FRAME_3((byte) 10, false, "16:9_10", 17),
	AFD_PILLARBOX_14_9_CENTER_IN_16_9_FRAME_2((byte) 11, false, "16:9_11", 18),
	AFD_RESERVED_10((byte) 12, false, "Reserved", 1),
	AFD_PILLARBOX_4_3_SP_14_9_IN_16_9_FRAME((byte) 13, false, "16:9_13", 19),
	AFD_FULL_FRAME_16_9_SP_14_9_IN_16_9_FRAME((byte) 14, false, "16:9_14", 20),
	AFD_FULL_FRAME_16_9_SP_4_3_IN_16_9_FRAME((byte) 15, false, "16:9_15", 21),

	// Special additions
	AFD_NONE((byte) -1, false, "None", 22),
	AFD_KEEP_LAST((byte) -2, false, "Keep last", 22),

	// WSS as a subset
	WSS_PARITY_ERROR((byte) 0, "Parity error", 22, true),
	WSS_FULL_FORMAT_4_3((byte) 8, "4:3_8", 5, true),
	WSS_LETTERBOX_14_9_CENTRE((byte) 1, "4:3_11", 8, true),
	WSS_LETTERBOX_14_9_TOP((byte) 2, "4:3_3", 3, true),
	WSS_LETTERBOX_16_9_CENTRE((byte) 11, "4:3_10", 7, true),
	WSS_LETTERBOX_16_9_TOP((byte) 4, "4:3_2", 2, true),
	WSS_LETTERBOX_GREATER_THAN_16_9_CENTRE((byte) 13, "4:3_4", 4, true),
	WSS_FULL_FORMAT_14_9_CENTRE((byte) 14, "4:3_13", 9, true),
	WSS_FULL_FORMAT_16_9_ANAMORPHIC((byte) 7, "16:9_8", 15, false);

	private String friendlyDescription;
	private byte rawValue;
	private boolean codedFrameAspectratio_4_3 = true;
	private int formatIndex = 0;
	private final boolean isWSS;

	private AFD(byte afdCode, boolean coded_4_3, String description, int formatIndex) {
		rawValue = afdCode;
		codedFrameAspectratio_4_3 = coded_4_3;
		friendlyDescription = description;
		this.formatIndex = formatIndex;
		isWSS = false;
	}

	/**
	 * This constructor differs from the AFD one only in parameter order and marks the constant as
	 * WSS.
	 */
	private AFD(byte wssValue, String description, int formatIndex, boolean coded_4_3) {
		isWSS = true;
		rawValue = wssValue;
		codedFrameAspectratio_4_3 = coded_4_3;
		friendlyDescription = description;
		this.formatIndex = formatIndex;
	}

	public String getDescription() {
		return friendlyDescription;
	}

	/**
	 * True if this enum is a WSS (Wide Screen Signal) one instead of a normal
	 * AFD (Active Format Description).
	 */
	public boolean isWSS() {
		return isWSS;
	}

	public byte getRawCode() {
		return rawValue;
	}

	/**
	 * In case this instance does not contain raw AFD values aka. it is a WSS one, then -1 will be
	 * returned as default attitude.
	 */
	public byte getAFDInformationByte() {
		if (!isWSS()) {
			return encodeAFDInformationByte(getRawCode(), codedFrameAspectRatioIs4_3());
		} else {
			// Note that -1 is also the encoded byte of AFD_NONE, so looking it up returns
			// AFD_NONE.
			return -1;
		}
	}

	public boolean codedFrameAspectRatioIs4_3() {
		return codedFrameAspectratio_4_3;
	}

	public int getFormatIndex() {
		return formatIndex;
	}

	// AFD code in the upper bits, lowest bit set for a 16:9 coded frame
	private static byte encodeAFDInformationByte(byte rawValue, boolean codedFrameIs4_3) {
		// Example: code 10 in a 16:9 frame gives 20 | 1 = 21, and in a 4:3 frame gives 20. Codes 0
		// to 15 therefore fill 0 to 31 without overlap.
		byte retValue = (byte) (rawValue << 1);
		if (!codedFrameIs4_3) {
			retValue |= 0x01;
		}
		return retValue;
	}

	private static volatile Map<Byte, AFD> validAFDValues;
	private static volatile Map<Byte, AFD> validWSSValues;

	/**
	 * WSS constants are left out, because their raw codes would collide with the AFD keys.
	 */
	private static void fillEnumMap() {
		Map<Byte, AFD> map = new HashMap<Byte, AFD>();
		for (AFD element : AFD.values()) {
			if (!element.isWSS())
				map.put(encodeAFDInformationByte(element.getRawCode(), element
						.codedFrameAspectRatioIs4_3()), element);
		}
		validAFDValues = map;
	}

	/**
	 * Looks up an AFD by its encoded AFD information byte (AFD code and coded frame flag).
	 * @param rawValue the encoded AFD information byte
	 * @return AFD or null if this parameter does not fit to any of the known AFD values
	 */
	public static AFD getEnumFromAFDCode(byte rawValue) {
		if (validAFDValues == null) {
			fillEnumMap();
		}
		// This expects the encoded byte, not the bare code. Passing 10 returns AFD_RESERVED_2
		// (code 5, 4:3), not the code-10 entry.
		return validAFDValues.get(rawValue);
	}

	/**
	 * @param afdCode the AFD code
	 * @param codedFrameis4_3 true if coded frame is 4:3, false if 16:9
	 * @return AFD or null if this parameter does not fit to any of the known AFD values
	 */
	public static AFD getEnumFromAFDCode(byte afdCode, boolean codedFrameis4_3) {
		if (validAFDValues == null) {
			fillEnumMap();
		}
		return validAFDValues.get(encodeAFDInformationByte(afdCode, codedFrameis4_3));
	}

	/**
	 * @param rawValue the WSS code of this interface.
	 * @return AFD or WSS_PARITY_ERROR if this parameter does not fit to any of the known WSS values
	 */
	public static AFD getEnumFromWSSCode(byte rawValue) {
		if (validWSSValues == null) {
			fillWSSEnumMap();
		}
		// Any unknown WSS code falls back to WSS_PARITY_ERROR, the same constant that code 0 maps
		// to.
		AFD wssValue = validWSSValues.get(rawValue);
		if (wssValue == null) {
			return WSS_PARITY_ERROR;
		} else {
			return wssValue;
		}
	}

	private static void fillWSSEnumMap() {
		Map<Byte, AFD> map = new HashMap<>();
		for (AFD element : AFD.values()) {
			if (element.isWSS()) {
				map.put(element.getRawCode(), element);
			}
		}
		validWSSValues = map;
	}

	/**
	 * Builds a new array on each call.
	 */
	public static AFD[] validAFDValues() {
		if (validAFDValues == null) {
			fillEnumMap();
		}
		List<AFD> validCodes = new ArrayList<>();
		validCodes.add(AFD_NONE);
		validCodes.add(AFD_KEEP_LAST);
		for (AFD element : validAFDValues.values()) {
			// Keeps only descriptions that start with a digit, which drops Undefined and Reserved.
			// NONE and KEEP_LAST are added above because their descriptions are not numeric. The
			// remaining entries follow HashMap order, not declaration order.
			if (StringUtils.isNumeric(StringUtils.left(element.getDescription(), 1))) {
				validCodes.add(element);
			}
		}

		return validCodes.toArray(new AFD[validCodes.size()]);
	}

}
