/*
 * Shared constants for the RCP protocol: ports, opcodes, payload offsets and lengths, and flag
 * values. Offsets count from the payload start at RcpPacket.PAYLOAD_OFFSET, and the packet classes
 * use these values with addContent and getValue.
 */
package com.briberia.adapters.rcpagent.packets;

public interface RCPProtocol {
	public static final String mcastAddrName = "";
	/**
	 * TCP and multicast share port 5120; UDP receives on 5121 and sends to 5120.
	 */
	public static final int mcastPort = 5120;
	public static final int tcpPort = 5120;
	public static final int udpportRx = 5121;
	public static final int udpportTx = 5120;
	
	/**
	 * Most request and response pairs differ only in the second byte, 0x20 for the request and
	 * 0x21 for its response, as with 0x2001 and 0x2101.
	 */
	public static final short	QUERY_ALL_ROOMS_REQUEST				= (short)0x2001;
	public static final int QUERY_ALL_ROOMS_REQUEST_ROOM_LENGTH_OFFSET = 0;
	public static final short	QUERY_ALL_ROOMS_RESPONSE			= (short)0x2101;
	public static final short	QUERY_ROOM_POSITIONS_REQUEST		= (short)0x2011;
	public static final int QUERY_ROOM_POSITIONS_REQUEST_POSITION_NAME_LENGTH_OFFSET = 0;
	public static final int QUERY_ROOM_POSITIONS_REQUEST_ROOM_NAME_LENGTH_OFFSET = 1;
	public static final short	QUERY_ROOM_POSITIONS_RESPONSE		= (short)0x2111;
	public static final short	GET_UPGRADE_DATA_REQUEST			= (short)0x8018;
	/**
	 * A 3-byte address at payload 0 followed by a 2-byte length at 3, as
	 * GetUpgradeDataRequestPacket reads them.
	 */
	public static final int GET_UPGRADE_DATA_REQUEST_ADDRESS_OFFSET	= 0;
	public static final int GET_UPGRADE_DATA_REQUEST_LENGTH_OFFSET	= 3;
	/**
	 * The response length covers the 3-byte address; the data bytes follow at offset 3.
	 */
	public static final short    SET_UPGRADE_DATA_RESPONSE          = (short)24;
	public static final int SET_UPGRADE_DATA_RESPONSE_LENGTH 		= 3;
	public static final int SET_UPGRADE_DATA_RESPONSE_ADDRESS_OFFSET = 0;
	public static final int SET_UPGRADE_DATA_RESPONSE_DATA_OFFSET = 3;
	public static final short	UPGRADE_DATA_AVAILABLE_REQUEST		= (short)0x8017;
	public static final short	DISPLAY_MESSAGE_REQUEST				= (short)0x2310;

	// TCP Requests
	// TCP display message request
	public static final int DISPLAY_MESSAGE_REQUEST_LENGTH = 1;
	/**
	 * The base length of 1 counts only the attribute byte; the message and its zero terminator are
	 * added to it.
	 */
	public static final int DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_OFFSET = 0;
	public static final byte DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_NORMAL_MESSAGE = 0;
	public static final byte DISPLAY_MESSAGE_REQUEST_ATTRIBUTE_URGENT_MESSAGE = 1;
	public static final int DISPLAY_MESSAGE_REQUEST_STRING_OFFSET = 1;
	

		// TCP Login request
	public static final short POSITION_LOGIN_REQUEST = 0x2002;
	/**
	 * The room name starts right after its length byte, then come the user length byte, the user
	 * id and the fixed password field.
	 */
	public static final int POSITION_LOGIN_REQUEST_ROOM_NAME_LENGTH_OFFSET = 0;
	// second offset relative to ROOM_NAME_LENGTH_OFFSET + 1
	public static final int LOGIN_REQUEST_ROOM_OFFSET = 1;
	/**
	 * The password field has a fixed width and is zero-padded.
	 */
	public static final int LOGIN_REQUEST_PASSWORD_LENGTH = 48;
	
	// TCP Response to login request
	public static final short POSITION_LOGIN_RESPONSE = 0x2102;
	/**
	 * A status-only reply has a 1-byte payload; a successful reply adds a port after the status
	 * byte, giving 3.
	 */
	public static final int LOGIN_RESPONSE_OK_LENGTH = 3;
	public static final int LOGIN_RESPONSE_LENGTH = 1;
	public static final int LOGIN_RESPONSE_STATUS_OFFSET = 0;
	public static final int LOGIN_RESPONSE_PORT_OFFSET = 1;
	// Values for POSITION_LOGIN_RESPONSE_STATUS field
	public static final byte POSITION_LOGIN_STATUS_OK						= (byte)0x00;
	/**
	 * Status byte values for a failed login; 0 means success.
	 */
	public static final byte POSITION_LOGIN_STATUS_UNKNOWN_ROOM				= (byte)0x01;
	public static final byte POSITION_LOGIN_STATUS_UNKNOWN_POSITION			= (byte)0x02;
	public static final byte POSITION_LOGIN_STATUS_INVALID_PASSWORD			= (byte)0x03;
	public static final byte POSITION_LOGIN_STATUS_UNSUPPORTED_DEVICE		= (byte)0x04;
	
	// UDP requests
	
	public static final int QUERY_POSITIONS_REQUEST_ROOM_OFFSET = 2;
	/**
	 * Same offsets as the QUERY_ROOM_POSITIONS_REQUEST values: position name length at 0, room
	 * name length at 1.
	 */
	public static final int POSITIONS_REQUEST_ROOM_NAME_LENGTH_OFFSET = 1;
	public static final int POSITIONS_REQUEST_POSITION_NAME_LENGTH_OFFSET = 0;
	

	/**
	 * A button byte with one bit per button, then one byte each for dx, dy and dz, four bytes in
	 * all.
	 */
	public static final short MOUSE_EVENT = (short)0x2003;
	public static final int BUTTONS_OFFSET 			= 0;
	public static final int BUTTON1_MASK 			= 0x01;	
	public static final int BUTTON2_MASK 			= 0x02;	
	public static final int BUTTON3_MASK 			= 0x04;	
	public static final int DX_OFFSET 				= 1;
	public static final int DY_OFFSET 				= 2;
	public static final int DZ_OFFSET 				= 3;
	public static final int MOUSE_EVENT_LENGTH		= 4;
	
	/**
	 * Two 2-byte fields for layout and modifiers, then six key bytes from offset 4.
	 */
	public static final short AUX_KEYBOARD_EVENT = (short)0x2005;
	public static final int AUX_KEYBOARD_LAYOUT_OFFSET 				= 0;	// 2 bytes
	public static final int AUX_KEYBOARD_MODIFIER_OFFSET 			= 2;	// 2 bytes
	public static final int AUX_KEYBOARD_KEYS_OFFSET 				= 4;
	public static final int AUX_KEYBOARD_KEYS_LENGTH 				= 6;
	
	public static final short KEY_EVENT = (short)0x2006;
	
	/**
	 * A 2-byte button id at 0 and a 1-byte state at 2 make a 3-byte payload.
	 */
	public static final short SET_BUTTON_STATE = (short)0x2007;
	public static final byte BUTTON_STATE_INACTIVE = (byte)0x00;
	public static final byte BUTTON_STATE_ACTIVE = (byte)0x01;
	public static final byte BUTTON_STATE_PENDING = (byte)0x02;
	public static final int SET_BUTTON_STATE_BUTTON_ID_OFFSET = 0;
	public static final int SET_BUTTON_STATE_STATE_OFFSET = 2;
	public static final int SET_BUTTON_STATE_PAYLOAD_LENGTH = 3;
	
	public static final char VISIBLE_SYSTEM_SEPARATOR = '\\';
	
	/**
	 * A 1-byte payload whose bits switch the num lock and caps lock LEDs.
	 */
	public static final short SET_LED_COMMAND = (short)0x2015;
	public static final short SET_LED_COMMAND_LENGTH = (short)1;
	public static final short SET_LED_OFFSET = (short)0;
	public static final byte NUM_LOCK_LED_MASK = (byte)0x01;
	public static final byte CAP_LOCK_LED_MASK = (byte)0x02;
	
	public static final short MAC_UPDATE_REQUEST = (short)0x3000;
	public static final short MAC_UPDATE_RESPONSE = (short)0x3001;
	
	public static final int KEEP_ALIVE_PERIOD = 6000;
	public static final int MAX_SYSTEM_NAME_LENGTH = 8;

	/**
	 * LOAD_LAYOUT_REQUEST does not follow the 0x20/0x21 pairing.
	 */
	public static final short LAYOUT_LIST_REQUEST = (short)0x2016;
	public static final short LAYOUT_LIST_RESPONSE = (short)0x2116;
	public static final short LOAD_LAYOUT_REQUEST = (short)0x2117;

	public static final int OK = 0;
}
