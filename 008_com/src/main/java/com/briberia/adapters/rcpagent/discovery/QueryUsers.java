/*
 * Asks one host for the positions in a named room and returns the parsed list. The request goes
 * unicast to remoteAddress on port 5120. Exactly one reply is then read on local port 5120,
 * waiting at most 2 seconds. Opcode 0x2111 is parsed into positions, and any other opcode returns
 * an empty list. Any exception, including a timeout, returns null.
 */
package com.briberia.adapters.rcpagent.discovery;

import com.briberia.adapters.rcpagent.packets.PositionsReplyPacket;
import com.briberia.adapters.rcpagent.packets.QueryPacket;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class QueryUsers {
	private final int MAX_LENGTH = 16; 
	public List getUsers(String room, InetAddress remoteAddress) {
		List users = new ArrayList();
		DatagramSocket rxSocket = null;
		DatagramSocket socket = null;
		try {
				rxSocket = new DatagramSocket(5120);

				rxSocket.setSoTimeout(2000);
				QueryPacket rxPacket = new QueryPacket(5120);
				InetAddress.getByName("230.8.8.9");
			    RcpPacketUdpImpl txPacket =
			    	new RcpPacketUdpImpl(remoteAddress,	5120);
			    txPacket.initialize();
			    txPacket.setOpcode(RCPProtocol.QUERY_ROOM_POSITIONS_REQUEST);
			    ByteBuffer buf = txPacket.getBuffer();
			    // Content is written starting at buffer offset 6: two bytes of 16, then the room
			    // name.
			    buf.position(6);
			    buf.put((byte) MAX_LENGTH);
			    buf.put((byte) MAX_LENGTH);
			    // Pads with spaces to 16 characters, then cuts longer names to 16. "Lobby" becomes
			    // "Lobby" plus 11 spaces, and a 20-character name keeps its first 16. A null room
			    // makes substring throw, so the method returns null.
			    String s = StringUtils.rightPad(room, MAX_LENGTH);
			    s = s.substring(0, MAX_LENGTH);
			    Charset cs = Charset.availableCharsets().get("US-ASCII");
				ByteBuffer b = cs.encode(s);
			    buf.put(b);
			    // 18 = 2 length bytes + 16 name bytes.
			    txPacket.setLength(18);
			    socket = new DatagramSocket();
			    
				txPacket.getDatagram().setLength(txPacket.getBufferLength());
				socket.send(txPacket.getDatagram());
			    rxSocket.receive(rxPacket.getDatagram());
			    switch (rxPacket.getOpcode()) {
			    	case 0x2111 : {
			    		PositionsReplyPacket usersReply =
			    			new PositionsReplyPacket(rxPacket.getBuffer(),
			    					rxPacket.getDatagram().getLength());
			    		users = usersReply.getPositions(MAX_LENGTH);
			    		break;
			    	}
			    }
		    
		} catch (Exception e) {
			// null signals failure, unlike the empty list returned for an unexpected opcode.
			return null;
		} finally {
			try {
				if (rxSocket != null) {
					rxSocket.close();
				}
			} catch (Exception e) {
			}
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
		return users;

	}

}
