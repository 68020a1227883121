/*
 * Describes a rectangular zone of a room by position and dimension, tied to a room through
 * roomUUID and to a head through logicalHeadId. Its static helpers build and read display zone
 * UUIDs of the form DZ_<slot>_<head> with one compiled pattern, so a UUID made by
 * getDisplayZoneUUID is read back by getSlotNumberFromUUID and getHeadNumberFromUUID.
 * isDisplayZone tests the bean's own UUID against the same regex, and
 * FullscreenZoneBeanXmlConverter writes and reads the bean under TAG.
 */
package com.briberia.monako.data.bean.room;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.AbstractBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FullscreenZoneBean extends AbstractBean {

	/** TAG is used for identification inside the xml string */
	public static final String TAG = "fullscreenZone";

	public static final char UUID_PARAMETER_SEPARATOR = '_';

	public static final String DISPLAY_ZONE_KEYWORD = "DZ";
	
	/** Returns the XPath query selecting the fullscreen zones of the given room */
	public static String getXPathQueryForFullscreenZonesInRoomUUID(String roomUUID) {
		// Matches any descendant element, whatever its name, whose roomUUID attribute equals the
		// argument; the value is inserted between single quotes exactly as given.
		return "/descendant::*[@" + "roomUUID" + "='" + roomUUID + "']";
	}
	
	private static final long serialVersionUID = -5843654801505086422L;

	public static final String DISPLAY_ZONE_UUID_PREFIX = DISPLAY_ZONE_KEYWORD + UUID_PARAMETER_SEPARATOR;
	
	public static String getDisplayZoneUUID(int slotNumber, int headNumber) {
		// For slot 2 and head 1 this yields DZ_2_1.
		return  DISPLAY_ZONE_UUID_PREFIX 
				+ String.valueOf(slotNumber) 
				+ UUID_PARAMETER_SEPARATOR 
				+ String.valueOf(headNumber); 
	}
	
	/**
	 * Both number groups need at least one digit, and matches() below must cover the whole string,
	 * so xDZ_2_1 or DZ_2 do not match.
	 */
	private static final String DISPLAY_ZONE_UUID_REGEX = DISPLAY_ZONE_UUID_PREFIX + "(\\d+)" + UUID_PARAMETER_SEPARATOR + "(\\d+)";
	
	private static final Pattern DISPLAY_ZONE_UUID_PATTERN = Pattern.compile(DISPLAY_ZONE_UUID_REGEX);
	
	public static int getSlotNumberFromUUID(String displayZoneUuid) {
		if (displayZoneUuid == null) return -1;
		Matcher matcher = DISPLAY_ZONE_UUID_PATTERN.matcher(displayZoneUuid);
		// DZ_2_1 gives 2, while a null or non-matching UUID gives -1; a digit run beyond int range
		// makes Integer.parseInt throw NumberFormatException.
		if (matcher.matches()) return Integer.parseInt(matcher.group(1));
		return -1;
	}
	
	public static int getHeadNumberFromUUID(String displayZoneUuid) {
		if (displayZoneUuid == null) return -1;
		Matcher matcher = DISPLAY_ZONE_UUID_PATTERN.matcher(displayZoneUuid);
		if (matcher.matches()) return Integer.parseInt(matcher.group(2));
		return -1;
	}
	
	public static String getDisplayZoneFriendlyName(int logicalId) {
		// Turns a zero-based id into a one-based label: 0 gives Display 1.
		return "Display " + (logicalId+1);
	}
	
	public static boolean isDisplayZoneUuid(String uuid) {
		return DISPLAY_ZONE_UUID_PATTERN.matcher(uuid).matches();
	}

	private String roomUUID;
	
	protected RealCoordinates position;
	
	private RealCoordinates dimension;

	/**
	 * Stays -1 until a head id is set.
	 */
	private int logicalHeadId = -1;
	
	/**
	 * @return the roomUUID
	 */
	public String getRoomUUID() {
		return roomUUID;
	}

	/**
	 * @param roomUUID the roomUUID to set
	 */
	public void setRoomUUID(String roomUUID) {
		this.roomUUID = roomUUID;
	}
	
	public RealCoordinates getPosition() {
		return position;
	}

	public void setPosition(RealCoordinates position) {
		this.position = position;
	}
	
	public RealCoordinates getDimension() {
		return dimension;
	}

	public void setDimension(RealCoordinates dimension) {
		this.dimension = dimension;
	}

	public boolean isDisplayZone() {
		return this.getUUID().matches(DISPLAY_ZONE_UUID_REGEX);
	}

	public int getLogicalHeadId() {
		return logicalHeadId;
	}

	public void setLogicalHeadId(int logicalHeadId) {
		this.logicalHeadId = logicalHeadId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FullscreenZoneBean)) return false;
		FullscreenZoneBean zone = (FullscreenZoneBean) o;
		// Only dimension and position are compared; XOR rejects the case where exactly one side is
		// null, and two nulls count as equal.
		if (dimension == null ^ zone.dimension == null) return false;
        if (dimension != null && zone.dimension != null && !dimension.equals(zone.dimension)) return false;
        if (position == null ^ zone.position == null) return false;
        if (position != null && zone.position != null && !position.equals(zone.position)) return false;
		return true;
	}
	
}
