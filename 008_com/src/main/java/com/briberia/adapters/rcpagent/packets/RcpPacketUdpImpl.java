/*
 * Wraps an RCP packet buffer in a DatagramPacket that shares the buffer's backing array, so a
 * received datagram fills the packet in place and a sent one carries its bytes; the constructors
 * differ only in destination address and port.
 */
package com.briberia.adapters.rcpagent.packets;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class RcpPacketUdpImpl extends GenericRcpPacket implements RcpPacketUdp {

	private DatagramPacket datagramPacket = null;

	public RcpPacketUdpImpl(InetAddress sendAddress, int port) {
		datagramPacket = new DatagramPacket(buffer.array(), buffer.capacity(), sendAddress, port);
	}

	public RcpPacketUdpImpl(int port) {
		datagramPacket = new DatagramPacket(buffer.array(), buffer.capacity(), null, port);
	}

	public RcpPacketUdpImpl() {
		datagramPacket = new DatagramPacket(buffer.array(), buffer.capacity());
	}

	public RcpPacketUdpImpl(ByteBuffer buffer) {
		super(buffer);
		datagramPacket = new DatagramPacket(this.buffer.array(), this.buffer.arrayOffset(), this.buffer.capacity());
	}

	@Override
	public boolean isValid() {

		// Accepted only when at least 6 bytes were received and the first two bytes are 3 and 1.
		if (datagramPacket.getLength() < 6)
			return false;

		if (buffer.get(0) != 3)
			return false;

		if (buffer.get(1) != 1)
			return false;

		return true;
	}

	public DatagramPacket getDatagram() {
		return datagramPacket;
	}

}
