package com.briberia.executive.service;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a class used by a ServiceJ to notify a UDP service of its activity. This
 * allows the ServiceManager to keep track of its status. If no datagram is received within a
 * certain interval of time, the manager will kill the ServiceJ.
 * 
 */
public class JVMHeartBeatThread implements Runnable {

	private static Log log = LogFactory.getLog(JVMHeartBeatThread.class);

	/**
	 * This must stay well under the listener's 60 s kill timeout.
	 */
	private static final long HEARTBEAT_DELAY = 10 * 1000;

	private final int jvmId;

	private final int port;

	/**
	 * Create a new thread, with access to the parent JVM process and the UDP port to which
	 * heartbeat packet should be sent back.
	 * 
	 * @param jvmId
	 * @param udpPort
	 */
	public JVMHeartBeatThread(int jvmId, int udpPort) {
		this.jvmId = jvmId;
		port = udpPort;
	}

	public void run() {
		// create a buffer for the datagram payload. It will contain the JVM unique reference.
		//
		byte[] jvmIdArray = new byte[] {
		        (byte) (jvmId >>> 24), (byte) (jvmId >>> 16), (byte) (jvmId >>> 8),
		        (byte) jvmId };

		/// allocate some basic stuff
		//
		DatagramSocket socket = null;
		try {
			// Packets go to loopback only, so the listener must run on the same host.
			InetAddress localAddress = InetAddress.getByName("localhost");
			DatagramPacket heartBeatPacket = new DatagramPacket(jvmIdArray, jvmIdArray.length,
			        localAddress, port);
			socket = new DatagramSocket();

			// a continuous loop in which a datagram is sent back every
			// HEARTBEAT_DELAY milliseconds.
			while (true) {
				synchronized (this) {
					// wait until the next cycle
					//
					try {
						// Waiting on this instead of sleeping lets a notify on this instance send
						// a heartbeat early. The first datagram is sent only after 10 s. An
						// interrupt ends the thread, and the finally block closes the socket.
						this.wait(HEARTBEAT_DELAY);
					} catch (InterruptedException e) {
						return;
					}
				}
				socket.send(heartBeatPacket);

				log.debug("run - Sent a datagram packet for JVM " + jvmId);
			}
		} catch (SocketException e) {
			log.error("run - Could not create the UDP Socket", e);
		} catch (UnknownHostException e) {
			log.error("run - Cannot find localhost.", e);
		} catch (IOException e) {
			log.error("run - Error writing the UDP packet.", e);
		} finally {
			// The socket is null when the address lookup or the socket creation failed.
			if (socket != null) {
				socket.close();

			}
		}

	}
}
