/*
 * Receives RCP datagrams on one background thread and passes mouse, key and auxiliary keyboard
 * events to its Session, ignoring MAC update requests and logging other opcodes. start and stop
 * toggle the running flag that the receive loop checks, and stop closes the socket so that a
 * blocked receive returns.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdp;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;

import java.io.IOException;
import java.net.DatagramSocket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Single instance to service the UDP datagram
 *
 */
public class UdpSessionThread implements Runnable {

	private static final Log log = LogFactory.getLog(UdpSessionThread.class);

	private DatagramSocket socket;

	/**
	 * Volatile because stop runs on a different thread than the receive loop that reads it.
	 */
	private volatile boolean running = false;
	
	private final Session session;
	
	/** thread for receiving packets from the RCP control surface */
	private Thread thread;

	/**
	 * @param session 
	 * @param socket
	 */
	public UdpSessionThread(Session session, DatagramSocket socket) {
		this.session = session;
		this.socket = socket;
	}

	/** Start UDP session */
	public void start() {

		// Calling start while already running does nothing.
		if (!isRunning()) {
			this.setRunning(true);
			this.thread = new Thread(this);
			String name = "RCP Agent Session Handler (udp) on " 
				+ this.socket.getLocalSocketAddress().toString();
			this.thread.setName(name);
			this.thread.start();
		}
		
	}

	/** Stop UDP session */
	public void stop() {
		if (isRunning()) {
			this.setRunning(false);
			// Closing the socket makes the blocked receive throw, and since running is already
			// false the loop ends without retrying.
			this.socket.close();
			this.socket = null;
			this.thread = null;
		}
	}

	public boolean isRunning() {
		return running;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}

	/** Main thread method */
	public void run() {
		
		// One packet object is reused for every datagram.
		RcpPacketUdp packet = new RcpPacketUdpImpl();

		while (isRunning()) {

			try {
				this.socket.receive(packet.getDatagram());
				// Every received datagram counts as activity, even one that fails the validity
				// check below.
				this.session.setLastSeen();
				
				if (!packet.isValid()) {
					continue;
				}
				
				if (log.isDebugEnabled()) {
					log.debug("Received RCP UDP Packet: Opcode is " + packet.getOpcodeAsHexString());
				}
				
				switch (packet.getOpcode()) {
					case RCPProtocol.MOUSE_EVENT:
						this.session.processMouseEvent(packet);
						break;
						
					case RCPProtocol.AUX_KEYBOARD_EVENT:
						this.session.processAuxKeyboardEvent(packet);
						break;
					
					case RCPProtocol.KEY_EVENT:
						this.session.processKeyEvent(packet);
						break;
					
					case RCPProtocol.MAC_UPDATE_REQUEST:
						break;
						
					default:
						log.warn("invalid command received from RCP. Ignored. opcode (decimal)"  + packet.getOpcode());
				}
			} catch (IOException e) {
				// While still running, receive errors are retried after a one second pause.
				if (isRunning()) {
					log.info("datagram receive error from RCP - will retry");
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// DO NOTHING
					}
				}
			}

		}
	}
}
