/*
 * Reads a layout list request: payload byte 0 is the maximum user length, byte 1 the room name
 * length, and the room name starts at byte 2.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class LayoutListRequestPacket extends QueryPacket {
	private final int roomLength;
	private final int maxUserLength;
	
	public int getMaxUserLength() {
		return maxUserLength;
	}
	
	public LayoutListRequestPacket(ByteBuffer buffer) {
		super(buffer);
		// Bytes are signed, so a length above 127 turns negative and getRoomName returns an empty
		// string.
		roomLength = getValueAsByte(1);
		maxUserLength = getValueAsByte(0);
	}

	public String getRoomName() {
		return getValueAsString(2, roomLength);
	}
}
