package com.briberia.adapters.rcpagent.discovery;

import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;
import com.briberia.adapters.rcpagent.packets.RoomsReplyPacket;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryRoomsAndHosts implements Runnable {
	private static final Log log = LogFactory.getLog(QueryRoomsAndHosts.class);
	private DefaultListModel roomsListModel;
	private DefaultListModel hostsListModel;
	/**
	 * The TreeMap keeps rooms in name order for the list. A room name that appears again is given
	 * the host from its latest reply.
	 */
	private Map<String, InetAddress> allRooms = new TreeMap<String, InetAddress>();
	/**
	 * Duplicate hosts collapse into one entry. This set is guarded by the allRooms monitor, not by
	 * its own.
	 */
	private Set<InetAddress> hosts = new HashSet<InetAddress>();

	public QueryRoomsAndHosts(DefaultListModel roomsList, DefaultListModel hostsList) {
		// A null rooms model is replaced by a private one, so addRooms still works but its content
		// is not shown anywhere.
		if (roomsList == null) roomsList = new DefaultListModel();
		this.roomsListModel = roomsList;
		// The check runs only when assertions are enabled. Otherwise a null model fails later, in
		// addHosts.
		assert(hostsList != null);
		this.hostsListModel = hostsList;
	}
	
	private static final int MAX_ROOM_NAME_LENGTH = 16;

	public void run() {
		DatagramSocket rxSocket = null;
		DatagramSocket socket = null;
		try {
			RoomsReplyPacket roomsPacket;
			RcpPacketUdpImpl txPacket;
			try {
				try {
					// The fallback to port 5122 runs only if this bind or the timeout setting
					// throws.
					rxSocket = new DatagramSocket(5120);

					rxSocket.setSoTimeout(2000); // wait for two seconds
					roomsPacket = new RoomsReplyPacket(5120);
				} catch (Exception ex) {
					rxSocket =
						new DatagramSocket(5122);
	
					rxSocket.setSoTimeout(2000); // wait for two seconds
					roomsPacket = new RoomsReplyPacket(5122);
				}
				rxSocket.setSoTimeout(2000); // wait for two seconds
				roomsPacket = new RoomsReplyPacket(5120);
				InetAddress address = InetAddress.getByName("230.8.8.9");
			    txPacket =
			    	new RcpPacketUdpImpl(address,	5120);
			    txPacket.initialize();
			    txPacket.setOpcode(RCPProtocol.QUERY_ALL_ROOMS_REQUEST);
			    txPacket.setLength(1);
			    txPacket.addContent((byte)MAX_ROOM_NAME_LENGTH, 0);
			    socket = new DatagramSocket();
			    
			} catch (Exception e) {
				// Any setup failure ends the round here. The finally block still closes whatever
				// was opened.
				log.error("cannot querry KXs ", e);
				return;
			}
			try {
				txPacket.getDatagram().setLength(txPacket.getBufferLength());
				socket.send(txPacket.getDatagram());
			} catch (IOException ex) {
				log.error("cannot send query packet", ex);
				return;
			}
		    // The 2-second timeout restarts with each receive, so collection ends 2 seconds after
		    // the last reply. The timeout exception is dropped silently.
		    try {
				while (true) {
					rxSocket.receive(roomsPacket.getDatagram());
					Map rooms = roomsPacket.getRooms(MAX_ROOM_NAME_LENGTH);
					// Locked because addRooms and addHosts read these collections on the event
					// thread.
					synchronized(allRooms) {
						allRooms.putAll(rooms);
						Iterator iter = rooms.values().iterator();
						while (iter.hasNext()) {
							InetAddress host = (InetAddress) iter.next();
							try {
								hosts.add(host);
							} catch (Exception e) {}
						}
					}
					// invokeAndWait blocks its caller until the event thread has run, so it runs
					// on a new thread and the receive loop keeps reading.
					Thread appThread = new Thread() {
						public void run() {
							try {
								SwingUtilities.invokeAndWait(doAddRooms);
							} catch (Exception e) {
								log.error("cannot add KXs ", e);
							}
						}
					};
					appThread.start();
				}
		    } catch (IOException e) {
		    }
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

	}
	
	final Runnable doAddRooms = new Runnable() {
		public void run() {
			addRooms();
			addHosts();
		}
	};
	/**
	 * Rebuilds the model from scratch on each call. Rooms are added at increasing indexes, so the
	 * list keeps the TreeMap's name order.
	 */
	public void addRooms() {
		roomsListModel.clear();
		int index = 0;
		synchronized (allRooms) {
			if (roomsListModel.capacity() < allRooms.size())
				roomsListModel.ensureCapacity(allRooms.size());
			Iterator iter = allRooms.keySet().iterator();
			while (iter.hasNext()) {
				String room = (String) iter.next();
				roomsListModel.add(index, room);
				++index;
			}
		}
	}
	public void addHosts() {
		hostsListModel.clear();
		int index = 0;
		// Locks allRooms because hosts is written under that same monitor.
		synchronized (allRooms) {
			if (hostsListModel.capacity() < hosts.size())
				hostsListModel.ensureCapacity(hosts.size());
			Iterator iter = hosts.iterator();
			while (iter.hasNext()) {
				InetAddress host = (InetAddress) iter.next();
				hostsListModel.add(index, host);
				++index;
			}
		}
	}
	
	/**
	 * Returns null for a room name that no reply has reported.
	 */
	public InetAddress getInetAddress(String roomName) {
		return allRooms.get(roomName);
	}
}
