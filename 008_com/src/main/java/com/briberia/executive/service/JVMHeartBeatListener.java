package com.briberia.executive.service;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a watchdog for JVM processes, listening to UDP port. UDP packets are
 * received from the established port containing the unique JVM reference. Whenever a packet is
 * received relating to a JVM, that JVM lives for another {@value #KILL_JVM_TIMEOUT} milliseconds.
 * If no packet is received about the same JVM after {@value #KILL_JVM_TIMEOUT} milliseconds, then
 * the watchdog assumes something happened with the JVM process, and kills it.
 * 
 */
public class JVMHeartBeatListener implements Runnable {

	private static Log log = LogFactory.getLog(JVMHeartBeatListener.class);

	/**
	 * At six times the 10 s send interval of JVMHeartBeatThread, one or two lost datagrams do not
	 * cause a kill.
	 */
	private static final int KILL_JVM_TIMEOUT = 60000;

	private final int udpPort;
	private final ServiceExecutive executive;

	/**
	 * Kill tasks run on this timer's own thread. jvmTimers is only read and written by the receive
	 * loop.
	 */
	private final Timer aliveJvmTimer = new Timer();

	private final Map<Integer, KillJvmTask> jvmTimers = new HashMap<Integer, KillJvmTask>();

	public JVMHeartBeatListener(int udpPort, ServiceExecutive executive) {
		super();
		this.udpPort = udpPort;
		this.executive = executive;
	}

	public void run() {
		// Create a socket to listen
		DatagramSocket serverSocket = null;
		try {
			// If the port cannot be bound, the loop never starts and no JVM is watched.
			serverSocket = new DatagramSocket(udpPort);

			// Create a buffer for receiving packets. Its significant size is 4,
			// because we expect to receive a 4 bytes long datagram (an integer, JVM reference)
			byte[] receiveData = new byte[4];

			// Infinite waiting and receiving cycle
			while (true) {

				// Create a new packet to be received
				//
				DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);

				// Listen a packet an extract the data as a byte array
				//
				serverSocket.receive(receivePacket);
				// getData returns receiveData itself, which is reused for every packet, so it is
				// decoded before the next receive.
				byte[] jvmIdArray = receivePacket.getData();

				// The packet with the information we need is 4 bytes long. If this happens to be
				// different, then something must be wrong
				//
				if (receivePacket.getLength() == 4) {
					// Big-endian decode, the order JVMHeartBeatThread encodes. Byte 0 needs no
					// mask because the shift by 24 drops its sign-extended bits. Example: 00 00 01
					// 2C gives 300.
					int jvmId = jvmIdArray[0] << 24 | (jvmIdArray[1] & 0xFF) << 16
					        | (jvmIdArray[2] & 0xFF) << 8 | (jvmIdArray[3] & 0xFF);

					log.debug("run - Received a HeartBeat from JVM [" + jvmId + "]");

					// Update the timer that represents the time left until we consider the socket
					// down related to this JVM
					//

					KillJvmTask task = jvmTimers.get(jvmId);
					// Cancelling the earlier task makes only the latest heartbeat count, so each
					// packet restarts the full 60 s countdown.
					if (task != null) {
						task.cancel();
					}
					task = new KillJvmTask(jvmId);
					aliveJvmTimer.schedule(task, KILL_JVM_TIMEOUT);
					jvmTimers.put(jvmId, task);

				} else {
					// A packet of the wrong length leaves the JVM's countdown unchanged.
					log.warn("run - Received a packet with incorrect lenght: "
					        + receivePacket.getLength());
				}

			}
		} catch (SocketException e) {
			log.error("", e);
		} catch (IOException e) {
			log.error("", e);
		} finally {
			if (serverSocket != null) {
				serverSocket.close();
			}
		}

	}

	private class KillJvmTask extends TimerTask {
		private final int jvmId;

		public KillJvmTask(int jvmId) {
			super();
			this.jvmId = jvmId;
		}

		@Override
		public void run() {
			log
			        .info("KillJvmTask - Did not receive a HeartBeat since "
			                + KILL_JVM_TIMEOUT + "ms. Will kill the JVM [" + jvmId + "]");
			// try to find a service with this id
			//
			ServiceDefinition def = executive.getJvmService(Integer.toString(jvmId));
			// If no service is registered for this id, nothing is killed and no new task is
			// scheduled until another heartbeat arrives.
			if (def != null) {
				Service jvmService;
				// retrieve the service by its definition
				//
				jvmService = executive.getService(def);
				// kill the service
				//
				if (jvmService != null) {
					jvmService.kill();
				}
			}

		}

	}
}
