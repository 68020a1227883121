/*
 * Reads a positions request: payload byte 0 is the maximum position name length, byte 1 the room
 * name length, and the room name starts at byte 2.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class PositionsRequestPacket extends QueryPacket {
	private final int roomLength;
	private final int maxUserLength;
	
	public int getMaxUserLength() {
		return maxUserLength;
	}
	
	public PositionsRequestPacket(ByteBuffer buffer) {
		super(buffer);
		// Signed bytes mean a length above 127 becomes negative, and getRoomName then returns an
		// empty string.
		roomLength = getValueAsByte(RCPProtocol.POSITIONS_REQUEST_ROOM_NAME_LENGTH_OFFSET);
		maxUserLength = getValueAsByte(RCPProtocol.POSITIONS_REQUEST_POSITION_NAME_LENGTH_OFFSET);
	}

	public String getRoomName() {
		return getValueAsString(RCPProtocol.QUERY_POSITIONS_REQUEST_ROOM_OFFSET, roomLength);
	}
}
