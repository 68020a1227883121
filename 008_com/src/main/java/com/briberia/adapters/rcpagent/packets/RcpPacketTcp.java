package com.briberia.adapters.rcpagent.packets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * RcpPacketTcp represents tcp packet used by RCP. Such packets contains
 * additional 2 bytes in header compared to udp packets which are length of whole
 * packet. Accessor methods for length take this into account
 * 
 * 
 */
public interface RcpPacketTcp extends RcpPacket {

	/**
	 * As length of tcp packet is transported outside of packet we have to read
	 * it explicitly try to read packet from input stream
	 * 
	 * @param in
	 *            input stream to read from
	 * @return true if packet was filled
	 * @throws IOException
	 *             in case input is corrupted
	 */
	boolean fill(InputStream in) throws IOException;

	/**
	 * sends packet to stream (all of bytes)
	 * 
	 * @param out
	 * @throws IOException
	 */
	void send(OutputStream out) throws IOException;
}
