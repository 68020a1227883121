/*
 * Reads a login request: payload byte 0 is the room name length, the room name follows, then a
 * user length byte, the user id and a 48-byte password field.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class LoginRequestPacket extends RcpPacketTcpImpl {

	private final int roomLength;
	private final int userLength;
	
	public LoginRequestPacket(ByteBuffer buffer) {
		super(buffer);
		roomLength = getValueAsByte(RCPProtocol.LOGIN_REQUEST_ROOM_OFFSET - 1);
		// With roomLength 3 the room occupies bytes 1 to 3, this length sits at byte 4 and the
		// user id starts at byte 5.
		userLength = getValueAsByte(RCPProtocol.LOGIN_REQUEST_ROOM_OFFSET + roomLength);
	}

	public String getRoomName() {
		return getValueAsString(RCPProtocol.LOGIN_REQUEST_ROOM_OFFSET, roomLength);
	}

	public String getUserUid() {
		return getValueAsString(RCPProtocol.LOGIN_REQUEST_ROOM_OFFSET + 1 + roomLength, userLength);
	}

	public String getPassword() {
		// Trailing zero bytes of the fixed field are stripped by getValueAsString.
		return getValueAsString(RCPProtocol.LOGIN_REQUEST_ROOM_OFFSET + 1 + roomLength + userLength, RCPProtocol.LOGIN_REQUEST_PASSWORD_LENGTH);
	}

	@Override
	public String toString() {
		// The password is left out of the text.
		return "room: " + getRoomName() + " , userUid: "+ getUserUid();
	}
}
