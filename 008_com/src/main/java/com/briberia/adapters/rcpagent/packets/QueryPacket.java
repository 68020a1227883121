/*
 * Base for UDP packets whose constructors forward to the superclass. The reply packets use the
 * address and port form for sending, and the request packets wrap a received buffer.
 */
package com.briberia.adapters.rcpagent.packets;

import java.net.InetAddress;
import java.nio.ByteBuffer;

public class QueryPacket extends RcpPacketUdpImpl {
	public QueryPacket(InetAddress sendAddress, int port) {
		super(sendAddress, port);
	}
	
	public QueryPacket(int port) {
		super(port);
	}
	
	public QueryPacket() {
	
	}
	
	public QueryPacket(ByteBuffer buffer) {
		super(buffer);
	}
}
