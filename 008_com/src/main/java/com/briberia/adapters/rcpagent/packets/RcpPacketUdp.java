package com.briberia.adapters.rcpagent.packets;

import java.net.DatagramPacket;

/**
 * RcpPacketUdp represents packet used by RCP. Represents udp packet. Extends its
 * parent by method getDatagram() which allos to get internal packet used by java
 * classes to enable containing DatagramPacket in this data structure.
 * 
 * 
 */
public interface RcpPacketUdp extends RcpPacket {

	/**
	 * Returns the DatagramPacket used to send or receive this packet's bytes.
	 */
	DatagramPacket getDatagram();
}
