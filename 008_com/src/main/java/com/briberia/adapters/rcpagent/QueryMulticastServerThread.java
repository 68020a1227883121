/*
 * Answers RCP query datagrams that arrive on a given socket, sending each reply from a second
 * socket bound to the machine address on a free port. start launches a thread running run, which
 * loops: receive into one reused packet, drop invalid ones, then dispatch by opcode to a room list
 * reply, a positions reply (the sorted allowed users of one room) or an empty MAC reply. Every
 * reply goes through sendPacketRandomize, which sleeps a random backoff before each send, retries
 * on IO errors and repeats the whole send a configured number of times. stop clears the shared
 * running flag and closes both sockets, which ends the loop.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapters.rcpagent.packets.MacReplyPacket;
import com.briberia.adapters.rcpagent.packets.PositionsReplyPacket;
import com.briberia.adapters.rcpagent.packets.PositionsRequestPacket;
import com.briberia.adapters.rcpagent.packets.QueryPacket;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdp;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;
import com.briberia.adapters.rcpagent.packets.RoomsReplyPacket;
import com.briberia.adapters.rcpagent.utils.RoomName;
import com.briberia.adapters.rcpagent.utils.SystemName;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.monako.data.Room;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryMulticastServerThread implements Runnable {
	private static final Log log = LogFactory.getLog(QueryMulticastServerThread.class);
	
	// upper bound (ms) of the random sleep before each UDP reply is sent
	private static final int DEFAULT_RCP2_BACKOFF_TIMEOUT = 0x21;
	/**
	 * System property read once in the constructor; its value is the exclusive bound passed to
	 * Random.nextInt, so it must be positive or every send throws before transmitting.
	 */
	public static final String RCP2_BACKOFF_TIMEOUT_KEY = "com.briberia.adapters.rcpagent.RCP2_BACKOFF_TIMEOUT";
	
	/**
	 * Pause in ms after a failed send before the next attempt; zero or less means retry at once.
	 */
	private static final int DEFAULT_RCP2_ERROR_BACKOFF_TIMEOUT = 0x21;
	public static final String RCP2_ERROR_BACKOFF_TIMEOUT_KEY = "com.briberia.adapters.rcpagent.RCP2_ERROR_BACKOFF_TIMEOUT";
	
	/**
	 * Attempts per send; zero or less switches to a single attempt whose errors are dropped
	 * without a warning.
	 */
	private static final int DEFAULT_RCP2_ERROR_RETRIES = 5;
	public static final String RCP2_ERROR_RETRIES_KEY = "com.briberia.adapters.rcpagent.RCP2_ERROR_RETRIES";
		
	/**
	 * How many times each full reply is sent; zero means no reply goes out.
	 */
	private static final int DEFAULT_RCP2_REPEAT_COUNT = 3;
	public static final String RCP2_REPEAT_COUNT_KEY = "com.briberia.adapters.rcpagent.RCP2_REPEAT_COUNT";
	
	private Integer rcp2BackoffTimeout;
	private Integer rcp2ErrorBackoffTimeout;
	private Integer rcp2ErrorRetries;
	private Integer rcp2RepeatCount;

	/**
	 * Volatile so the worker thread sees the false written by stop from another thread.
	 */
	volatile boolean running = false;
	
	private InetAddress ourAddress;
	
	private DatagramSocket socket;
	/**
	 * Written by the worker in run and closed by stop on the caller's thread, hence volatile.
	 */
	private volatile DatagramSocket xmitSocket;
	
	// the agent handler main thread
	private Thread thread = null;
	
    private Vroom vroom;
	/** security manager */
	private SecurityProviderMBean sec;
	
    private final Random random;
	
	public QueryMulticastServerThread (SecurityProviderMBean sec, Vroom vroom, DatagramSocket socket, InetAddress machineInetAddress) {
		this.sec = sec;
		this.vroom = vroom;
		
		this.socket = socket;
		this.ourAddress=machineInetAddress;
        this.random = new Random(System.currentTimeMillis());
        // Integer.getInteger falls back to the default when the property is unset or not a
        // parseable integer.
        rcp2BackoffTimeout = Integer.getInteger(RCP2_BACKOFF_TIMEOUT_KEY, DEFAULT_RCP2_BACKOFF_TIMEOUT);
        rcp2ErrorBackoffTimeout = Integer.getInteger(RCP2_ERROR_BACKOFF_TIMEOUT_KEY, DEFAULT_RCP2_ERROR_BACKOFF_TIMEOUT);
        rcp2ErrorRetries = Integer.getInteger(RCP2_ERROR_RETRIES_KEY, DEFAULT_RCP2_ERROR_RETRIES);
        rcp2RepeatCount = Integer.getInteger(RCP2_REPEAT_COUNT_KEY, DEFAULT_RCP2_REPEAT_COUNT);
	}

	
	public void start ()  {
		if (!isRunning()) {
			setRunning(true);
			thread = new Thread(this);
			// The thread name carries the receive socket's local address, so two instances on
			// different sockets can be told apart in thread dumps.
			String name = "RCP Agent Query Server on "+socket.getLocalSocketAddress().toString();
			thread.setName(name);
			thread.start();
		}
	}	
	
	public void stop() {
		if (isRunning()) {
			setRunning(false);
						
			// Closing the socket makes the blocking receive in run throw; since running is already
			// false, the catch skips its one-second pause and the loop ends.
			socket.close();		
			socket = null;
			
			if (xmitSocket != null) {
				xmitSocket.close();
			}
			// Published after closing, so a later stop does not close it again.
			xmitSocket = null;
			
			// the thread is not joined here
			thread = null;
		}
	}


	public void run() {
		// Local copy, so stop setting the field to null cannot affect the loop that is already
		// running.
		DatagramSocket socket = this.socket;
		DatagramSocket xs;
		try {
			xs = new DatagramSocket(new InetSocketAddress(ourAddress,0)); //just allocate unique port in order to generate datagrams
		} catch (SocketException e2) {
			log.fatal("cannot allocate datagram socket - cannot respond to RCP requests!!!", e2);
			return;
		}
		// Published before the running check, so either stop sees this socket and closes it, or
		// the check below sees running false.
		xmitSocket = xs;
		// stop may have run between start and this point; then the new socket is closed here
		// because stop could not see it.
		if (!isRunning()) {
			xs.close();
			return;
		}

		// One packet is reused for every receive; each reply is built and sent before the next
		// receive overwrites the buffer.
		RcpPacketUdp packet = new RcpPacketUdpImpl();

		while (isRunning()) {
			try {
				
				// blocking receive
				if (log.isDebugEnabled()) log.debug("waiting for packets on socket: "+socket.getLocalSocketAddress());
				
				socket.receive(packet.getDatagram());

				// check if valid packet
				if ( !packet.isValid()) {
					if (log.isDebugEnabled()) log.debug("got invaid packet on socket: "+socket.getLocalSocketAddress());
					continue;
				}				
									
				// process the packet
				switch (packet.getOpcode()) {
				case RCPProtocol.QUERY_ALL_ROOMS_REQUEST:
					if (log.isDebugEnabled()) log.debug("got QUERY_ALL_ROOMS_REQUEST opcode: on socket: "+socket.getLocalSocketAddress());
					RcpAgentFactory.getInstance().incrementQueryRoomsCount();
					String[] rooms = getRooms();
					// The reply goes to the sender's address but on the fixed udpportTx, not the
					// sender's source port; the first value byte of the request limits the room
					// name length.
					roomsReply(packet.getDatagram().getAddress(), RCPProtocol.udpportTx, rooms, packet.getValueAsByte(0));
					break;

				case RCPProtocol.QUERY_ROOM_POSITIONS_REQUEST:
					if (log.isDebugEnabled()) log.debug("got QUERY_ROOM_POSITIONS_REQUEST opcode: on socket: "+socket.getLocalSocketAddress());
					RcpAgentFactory.getInstance().incrementQueryPositionsCount();					
					PositionsRequestPacket positionsRequest= new PositionsRequestPacket(packet.getBuffer());
					String name = positionsRequest.getRoomName();
			        name = name.trim ();  // get rid of \n
			        name = SystemName.normalizeRoomName (name);
				
			        Collection<String> users = null;

			        // only rooms of this system are looked up
			        String systemName = SystemName.getSystemName();
			        String hisSystem = RoomName.extractSystemPart(name);
			        
			        if (systemName.equals(hisSystem)) {
			        	Room troom =  vroom.lookupRoomByShortName(RoomName.removeSystemPart(name));
						if (troom != null) {					
							users = sec.getAllowedUsersInRoom(troom.getUUID());
						}
			        }					
			        
			        // A failed lookup still answers, with an empty user list, after logging the
			        // requester.
			        if (users==null) {
			        	users= new ArrayList<String>(); 
			        	log.error("cannot get list of valid users for room: '"+name+"' requested by: '"+packet.getDatagram().getSocketAddress()+"'");
			        }
			        
			        // sort allowed users
			        String str[] = users.toArray(new String[0]);
			        // Sorting makes the reply order the same for every request on the same user
			        // set.
			        Arrays.sort(str);		        

					positionsReply(packet.getDatagram().getAddress(), RCPProtocol.udpportTx, str, positionsRequest.getMaxUserLength());
					break;
				case RCPProtocol.MAC_UPDATE_REQUEST:
					if (log.isDebugEnabled()) log.debug("got MAC_UPDATE_REQUEST opcode: on socket: "+socket.getLocalSocketAddress());
					macUpdateReply(packet.getDatagram().getAddress(), RCPProtocol.udpportTx);
					break;
				default:
					log.warn("unexpected udp data received from RCP2. Opcode (decimal)"+packet.getOpcode());
					break;
				}

			} catch (IOException e) {
				if (isRunning()) {
					log.info("datagram receive error from RCP - will retry");
					try {
						Thread.sleep(1000);					
					} catch (InterruptedException e1) {	}
				}
			}
		}
	}

	
	private void macUpdateReply(InetAddress address, int port) {
		//send an empty reply - to trigger license reload
		MacReplyPacket packet = new MacReplyPacket (address, port, ourAddress);
		// The reply is sent with the error-retry settings and the repeat count, like the other
		// replies.
		DatagramPacket dg = packet.getDatagram();
		dg.setAddress(address);
		dg.setPort(port);
		dg.setLength(packet.getBufferLength());		
		sendPacketRandomize(packet, rcp2ErrorRetries.intValue(), rcp2ErrorBackoffTimeout.intValue(), rcp2RepeatCount.intValue());
	}

	private String[] getRooms() {
	   return vroom.getRoomsShortNames();		
	}

	private void roomsReply(InetAddress address, int port, String[] rooms, int maxLength) {
		RoomsReplyPacket packet = new RoomsReplyPacket(address, port);
		// maxLength comes from the request's first value byte and bounds each room name written.
		packet.addRooms(rooms,maxLength, ourAddress);
		DatagramPacket dg = packet.getDatagram();
		dg.setAddress(address);
		try {
			// for a local or loopback requester reply on port + 2
			if (address.equals(InetAddress.getLocalHost()) || address.isLoopbackAddress()) port += 2;
		} catch (UnknownHostException e) {}
		
		dg.setPort(port);
		dg.setLength(packet.getBufferLength());
		sendPacketRandomize(packet, rcp2ErrorRetries.intValue(), rcp2ErrorBackoffTimeout.intValue(), rcp2RepeatCount.intValue());
	}

	/**
	 * Multiple repeat of the same packet will be sent using sendPacketRandomize() several times defined rcp2RepeatCount
	 * @param packet
	 * @param retries
	 * @param delay
	 * @param count
	 */
	private void sendPacketRandomize(QueryPacket packet, int retries, int delay, int count) {
		// Each repetition is an independent send with its own retries; with count 3 and retries 5,
		// between 3 and 15 datagrams are attempted.
		for (int i=0;i < count ;i++) {
			sendPacketRandomize(packet, retries, delay);
		}
	}

	/**
	 * Generate random sleep before sending datagram packet on UDP
	 * @param packet
	 * @param retries
	 * @param delay
	 */
	private void sendPacketRandomize(QueryPacket packet, int retries, int delay) {
		// With no retries configured, one send is attempted after the random sleep and any
		// IOException is ignored silently.
		if (retries <= 0) {
			try {
				//sleep for random few milliseconds to avoid collision with other agents
				try {
					// Sleeps 0 to bound-1 ms, so agents answering the same multicast query spread
					// their replies.
					Thread.sleep(random.nextInt(rcp2BackoffTimeout.intValue()));
				} catch (InterruptedException e2) {}
				xmitSocket.send(packet.getDatagram());				
			} catch (IOException e) {
			}
			return ;
		}

		// Each failed send uses one attempt and waits the error delay; the first successful send
		// returns at once.
		int countDown = retries;
		while (countDown > 0) {
			try {
				try {
					Thread.sleep(random.nextInt(rcp2BackoffTimeout.intValue()));
				} catch (InterruptedException e2) {}
				xmitSocket.send(packet.getDatagram());
				return;
			} catch (IOException e) {
				countDown--;
				try {
					if (delay > 0) Thread.sleep(delay);
				} catch (InterruptedException e1) {					
				}
			}
		}
		if (countDown <= 0) {
			// Reached once every attempt failed; the same message is logged for room, positions
			// and MAC replies.
			log.warn("cannot send positions response UDP datagram to RCP at "+packet.getDatagram().getAddress().toString());
		}
		return ;
	}

	private void positionsReply(InetAddress address, int port, String[] users, int maxPositionLength) {
		PositionsReplyPacket packet = new PositionsReplyPacket(address, port, ourAddress);
		packet.addPositions(users, maxPositionLength);
		DatagramPacket dg = packet.getDatagram();
		dg.setAddress(address);
		// Only the exact machine address is moved to port + 2 here; loopback requesters keep the
		// plain port.
		if (address.equals(ourAddress)) port += 2;  // requests from our own address get the reply on port + 2
		dg.setPort(port);
		dg.setLength(packet.getBufferLength());
		sendPacketRandomize(packet, rcp2ErrorRetries.intValue(), rcp2ErrorBackoffTimeout.intValue(), rcp2RepeatCount.intValue());
	}

	/**
	 * @return Returns the running status.
	 */
	private boolean isRunning() {
		return running;
	}
	/**
	 * @param runningParam The running status to set.
	 */
	private void setRunning(boolean runningParam) {
		this.running = runningParam;
	}

	/**
	 * Returns at once after stop, which sets thread to null; otherwise blocks until run ends.
	 */
	public void waitExit() {
		if(thread != null) {
			try {
				thread.join();
			} catch(InterruptedException e) {
			}
		}
	}
}
