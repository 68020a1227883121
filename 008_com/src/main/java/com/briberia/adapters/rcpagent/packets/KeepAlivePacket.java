/*
 * Builds a keep-alive packet holding only the header. Passing -2 stores a count of 0, so no opcode
 * is counted.
 */
package com.briberia.adapters.rcpagent.packets;

public class KeepAlivePacket extends RcpPacketTcpImpl {
	
	public KeepAlivePacket() {
		initialize();
		setLength(-2);
	}
}
