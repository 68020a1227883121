/*
 * Carries a room name and a layout name, each as a 4-byte length followed by its bytes. One
 * constructor parses a received buffer and the other fills a buffer for sending.
 */
package com.briberia.adapters.rcpagent.packets;

import java.nio.ByteBuffer;

public class LoadLayoutRequestPacket extends QueryPacket {

	private String room;
	private String layout;
	
	public LoadLayoutRequestPacket(ByteBuffer buffer) {
		super(buffer);
		int off = 0;
		int len = getValueAsInt(off);
		off += 4;
		// The room length also locates the layout length field right after the room bytes.
		room = new String(getValueAsString(off, len));
		off += len;
		
		len = getValueAsInt(off);
		off += 4;
		layout = new String(getValueAsString(off, len));
	}
	
	public LoadLayoutRequestPacket(ByteBuffer buffer, String room, String layout) {
		super(buffer);
		this.setOpcode(RCPProtocol.LOAD_LAYOUT_REQUEST);
		int off = 0;
		addContent(room, off);
		// Skips the 4-byte prefix and the room bytes; the PDU length is left to the caller.
		off += 4 + room.length();
		addContent(layout, off);
	}
	
	public String getLayout() {
		return layout;
	}
	
	public String getRoom() {
		return room;
	}
}
