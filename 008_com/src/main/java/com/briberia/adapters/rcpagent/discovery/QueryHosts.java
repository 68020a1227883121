package com.briberia.adapters.rcpagent.discovery;

import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;
import com.briberia.adapters.rcpagent.packets.RoomsReplyPacket;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryHosts {
	private static final Log log = LogFactory.getLog(QueryHosts.class);
	private static final int MAX_ROOM_NAME_LENGTH = 16;
	/**
	 * timeout is in milliseconds and applies to each receive call. A SocketException while
	 * enumerating interfaces stops the loop, but threads that have already started keep running.
	 */
	public static void getHosts(int timeout, final DiscoveredHostListener listener) {
		try {
			Enumeration<NetworkInterface> iter = NetworkInterface.getNetworkInterfaces();
			while (iter.hasMoreElements()) {
				NetworkInterface netInterface = iter.nextElement();
				if (!isValidNetworkInterface(netInterface)) {
					log.debug("loopback or not mounted: "+netInterface.getName());
					continue;
				}
				log.debug("Get hosts with interface: "+netInterface.getName());
				getHosts(timeout,listener,netInterface);
			}
		} catch (SocketException e) {
			log.error("Error while iterating through network interfaces");
		}
	}
	private static void getHosts(final int timeout, final DiscoveredHostListener listener,
			final NetworkInterface networkInterface) {
		Runnable retriever = new Runnable() {

			@Override
			public void run() {
				MulticastSocket rxSocket = null;
				MulticastSocket socket = null;
				try {
					// The socket is created unbound so that address reuse can be switched on
					// before bind. Reuse lets every per-interface thread bind the same port 5120.
					rxSocket = new MulticastSocket(null);
					rxSocket.setNetworkInterface(networkInterface);
					rxSocket.setReuseAddress(true);
					rxSocket.bind(new InetSocketAddress(5120));

					// Once no reply arrives within timeout ms, receive throws
					// SocketTimeoutException, which is an IOException. That ends the loop below.
					rxSocket.setSoTimeout(timeout);
					RoomsReplyPacket roomsPacket = new RoomsReplyPacket(5120);
					InetAddress address = InetAddress.getByName("230.8.8.9");
				    RcpPacketUdpImpl txPacket =
				    	new RcpPacketUdpImpl(address,	5120);
				    txPacket.initialize();
				    txPacket.setOpcode(RCPProtocol.QUERY_ALL_ROOMS_REQUEST);
				    // The payload is one byte holding MAX_ROOM_NAME_LENGTH (16). Replies are
				    // parsed with the same length.
				    txPacket.setLength(1);
				    txPacket.addContent((byte)MAX_ROOM_NAME_LENGTH, 0);
				    socket = new MulticastSocket();
				    socket.setNetworkInterface(networkInterface);
					// Trims the datagram to the bytes actually filled, so the unused buffer tail
					// is not sent.
					txPacket.getDatagram().setLength(txPacket.getBufferLength());
					socket.send(txPacket.getDatagram());
				    try {
						// Only an IOException leaves this loop, and a timeout is the normal way
						// out. The same reply datagram is reused for every receive.
						while (true) {
							rxSocket.receive(roomsPacket.getDatagram());
							Map<String, InetAddress> rooms = roomsPacket.getRooms(MAX_ROOM_NAME_LENGTH);
							for (InetAddress host: rooms.values()) {
								log.debug("One host replied: "+host.getHostAddress());
								listener.hostDiscovered(host);
							}
						}
				    } catch (IOException e) {
				    	log.debug("No more replies: "+e.getMessage());
				    }
				} catch (IOException e) {
					log.error("cannot query KXs on: "+networkInterface.getName(), e);
				} catch (Exception e) {
					log.error("cannot query KXs on: "+networkInterface.getName(), e);
				} finally {
					// Each socket is closed separately, and close errors are swallowed, so one
					// failure cannot keep the other socket open.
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
			}
			
		};
		Thread t = new Thread(retriever, "KXs discovery thread network interface "+networkInterface.getName());
		t.start();
	}
	
	/**
	 * Address order decides the result: the first loopback address gives false, and the first IPv4
	 * address seen before any loopback gives true. For example, [IPv6, IPv4] gives true, while an
	 * interface with only IPv6 addresses or none gives false.
	 */
	private static boolean isValidNetworkInterface(NetworkInterface networkInterface) {
		Enumeration<InetAddress> iter = networkInterface.getInetAddresses();
		while (iter.hasMoreElements()) {
			InetAddress address = iter.nextElement();
			if (address.isLoopbackAddress()) {
				return false;
			}
			if (address instanceof Inet4Address) return true;
		}
		return false;
	}

}
