/*
 * Builds and reads the reply listing a room's positions as fixed-width slots, each name
 * zero-padded to the same width. The reader decodes each slot up to its first zero byte.
 */
package com.briberia.adapters.rcpagent.packets;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PositionsReplyPacket extends QueryPacket {

	public PositionsReplyPacket(InetAddress address, int port, InetAddress ourAddress) {
		super(address, port);
		this.initialize();
		this.setOpcode(RCPProtocol.QUERY_ROOM_POSITIONS_RESPONSE);
		this.buffer.position(PAYLOAD_OFFSET);
	}
	
	public PositionsReplyPacket(ByteBuffer buffer, int len) {
		super(buffer);
		this.setLength(len);
	}

	/**
	 * Three users with width 8 give a 24-byte payload and a stored count of 26; longer names are
	 * cut to the width.
	 */
	public void addPositions(String[] users, int maxPositionLength) {
		int currentPosition = 0;
		for (int i = 0; i < users.length; i++) {
			addContent(users[i], currentPosition, maxPositionLength);
			currentPosition += maxPositionLength;
		}
		
		setLength(currentPosition);
	}
	
	
	/**
	 * A width of zero or less returns an empty list without reading.
	 */
	public List getPositions(int maxLength) {
		List ret = new ArrayList();
		if (maxLength <= 0) {
			return ret;
		}
		int length = getLength() - 2;
		int off = PAYLOAD_OFFSET;
		byte[] position = new byte[maxLength];
		Charset cs = Charset.availableCharsets().get("US-ASCII");
		
		while (off < length) {
			buffer.position(off);
			buffer.get(position, 0, maxLength);
			int len;
			for (len = 0; len < position.length; len++) {
				// The first zero byte ends the name; a slot with no zero uses all maxLength bytes.
				if (position[len] == 0) {
					break;
				}
			}
			ByteBuffer bb = ByteBuffer.allocate(len);
			bb.put(position, 0, len);
			bb.position(0);
			// Slots are decoded as US-ASCII, while addPositions encodes them as ISO-8859-1.
			CharBuffer cb = cs.decode(bb);
			off += maxLength;
			String s = cb.toString();
			ret.add(s);
		}
		return ret;
	}
	
	
}
