/*
 * Builds the UDP reply to a MAC update request, with the opcode set and the buffer positioned at
 * the payload start so callers can write content relatively.
 */
package com.briberia.adapters.rcpagent.packets;

import java.net.InetAddress;
import java.nio.ByteBuffer;

public class MacReplyPacket extends QueryPacket {

	private ByteBuffer buf;
	
	public MacReplyPacket(InetAddress address, int port, InetAddress ourAddress) {
		super(address, port);
		initialize();
		setOpcode(RCPProtocol.MAC_UPDATE_RESPONSE);
		buf = getBuffer();
		buf.position(PAYLOAD_OFFSET);
	}

}
