/*
 * Joins a multicast group on a fixed port, blocks until one datagram arrives and prints its
 * length. It also holds a variant that joins through the network interface whose address matches a
 * system property, found by getMasterNetworkInterface, and falls back to the default interface
 * when none matches.
 */
package com.briberia.adapters.rcpagent.test;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Enumeration;

public class MulticastTest {

	public static void main(String[] args) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		DatagramPacket datagramPacket = new DatagramPacket(buffer.array(), buffer.capacity());
		// Sets the property that getMasterNetworkInterface reads.
		System.setProperty("com.briberia.executive.machine.inetaddress", "10.6.6.51");
		
		MulticastSocket socket = registerMulticastOriginal();
	
		// Blocks with no timeout; a datagram longer than the 1024-byte buffer is truncated.
		socket.receive(datagramPacket);
		System.out.println("got data. len:  "+datagramPacket.getLength());
	}
	
	private static MulticastSocket registerMulticastOriginal() throws IOException {
		InetAddress group = InetAddress.getByName("230.8.8.9");
		// Binds to the port on all local addresses and joins the group on the default interface.
		MulticastSocket socket = new MulticastSocket(5120);
		socket.joinGroup(group);
		
		System.out.println("group: "+group);
		System.out.println("socket: "+socket);
		return socket;
	}
	
	private static MulticastSocket registerMulticast() throws IOException {
		NetworkInterface networkInterface = getMasterNetworkInterface();

		MulticastSocket socket;

		if (networkInterface != null) {
			InetSocketAddress group = new InetSocketAddress("230.8.8.9", 5120);
			// Binds the socket to the group address and port, then joins the group on the chosen
			// interface.
			socket = new MulticastSocket(group);

			System.out.println("using master interface: "+networkInterface);
			System.out.println("group: "+group);
			System.out.println("socket: "+socket);
			socket.joinGroup(group, networkInterface);
			System.out.println("socket.joinGroup OK");
		} else {
			socket = new MulticastSocket(5120);
			System.out.println("could not determine master network interface. Using default interface to register multicast group");
			InetAddress group = InetAddress.getByName("230.8.8.9");
			socket.joinGroup(group);
		}
		return socket;
	}	
	
	
	public static NetworkInterface getMasterNetworkInterface() {

		// Returns null when the property is unset or no interface has a matching address.
		String masterIp = System.getProperty("com.briberia.executive.machine.inetaddress");

		if (masterIp != null) {
			try {
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

				while (interfaces.hasMoreElements()) {
					NetworkInterface netInterface = interfaces.nextElement();

					Enumeration<InetAddress> addrs = netInterface.getInetAddresses();

					while (addrs.hasMoreElements()) {
						InetAddress address = addrs.nextElement();
						String currentIp = address.getHostAddress();

						// The match is textual, so the property must use the same form that
						// getHostAddress produces.
						if (masterIp.equals(currentIp)) {
							return netInterface;
						}
					}
				}
			} catch (SocketException e) {
				// A SocketException from listing the interfaces is rethrown unchecked.
				throw new UndeclaredThrowableException(e, "isMaster failed.");
			}
		}
		return null;
	}

	
}
