package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the agents of a device on the network, from the device parameters network (TCP or UDP,
 * TCP by default), ip and port.
 * <ul>
 * <li>TCP with an ip: connects to the device at ip:port, and again after the link drops.</li>
 * <li>TCP without ip: listens on port and serves each device that connects.</li>
 * <li>UDP: receives the datagrams sent to port.</li>
 * </ul>
 * Each TCP link is handed to handleTCP(InputStream) on one thread and handleTCP(OutputStream) on
 * another; the link is closed when the first returns. Each datagram goes to handleUDP.
 */
public abstract class NetworkAgent extends DeviceAgent {

	private static final Logger log = Logger.getLogger(NetworkAgent.class);

	/** Milliseconds between two connection attempts of a TCP client. */
	private static final int RECONNECT_DELAY = Integer.getInteger(
			"com.briberia.adapters.agent.spi.NetworkAgent.reconnectDelay", 5000);

	private volatile boolean running;
	private Thread networkThread;
	private volatile ServerSocket serverSocket;
	private volatile DatagramSocket datagramSocket;
	private volatile Socket socket;

	@Override
	public void init(Map params) throws ServiceException {
		super.init(params);
		String network = getParameter("network");
		final String ip = getParameter("ip");
		String portValue = getParameter("port");
		final int port;
		try {
			port = Integer.parseInt(portValue);
		} catch (NumberFormatException e) {
			throw new ServiceException(getClass().getSimpleName() + " must get a numeric port parameter: " + portValue, e);
		}
		stopNetwork();
		running = true;
		Runnable task;
		if (network != null && network.equalsIgnoreCase("UDP")) {
			try {
				datagramSocket = new DatagramSocket(port);
			} catch (IOException e) {
				throw new ServiceException("Cannot receive UDP on port " + port, e);
			}
			task = new Runnable() {
				public void run() {
					receiveDatagrams();
				}
			};
		} else if (network != null && !network.equalsIgnoreCase("TCP")) {
			throw new ServiceException("Unknown network " + network + " (TCP or UDP)");
		} else if (ip != null && ip.length() > 0) {
			task = new Runnable() {
				public void run() {
					connectLoop(ip, port);
				}
			};
		} else {
			try {
				serverSocket = new ServerSocket(port);
			} catch (IOException e) {
				throw new ServiceException("Cannot listen on TCP port " + port, e);
			}
			task = new Runnable() {
				public void run() {
					acceptLoop();
				}
			};
		}
		networkThread = new Thread(task, getClass().getSimpleName() + " network");
		networkThread.setDaemon(true);
		networkThread.start();
	}

	@Override
	public void stop() {
		stopNetwork();
		super.stop();
	}

	private void stopNetwork() {
		running = false;
		close(serverSocket);
		serverSocket = null;
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		close(socket);
		if (networkThread != null) {
			networkThread.interrupt();
			networkThread = null;
		}
	}

	private void connectLoop(String ip, int port) {
		while (running) {
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(ip, port), RECONNECT_DELAY);
				log.info(getClass().getSimpleName() + " connected to " + ip + ":" + port);
				serve(s);
			} catch (IOException e) {
				log.debug("Cannot connect to " + ip + ":" + port + ": " + e.getMessage());
				close(s);
			}
			if (running) {
				try {
					Thread.sleep(RECONNECT_DELAY);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private void acceptLoop() {
		ServerSocket server = serverSocket;
		while (running && server != null && !server.isClosed()) {
			try {
				serve(server.accept());
			} catch (IOException e) {
				if (running) {
					log.error("Error accepting a connection", e);
				}
			}
		}
	}

	/**
	 * Runs one link to its end.
	 */
	private void serve(final Socket s) throws IOException {
		socket = s;
		final OutputStream out = s.getOutputStream();
		Thread writer = new Thread(new Runnable() {
			public void run() {
				handleTCP(out);
			}
		}, getClass().getSimpleName() + " output");
		writer.setDaemon(true);
		writer.start();
		try {
			handleTCP(s.getInputStream());
		} finally {
			close(s);
			writer.interrupt();
			socket = null;
		}
	}

	private void receiveDatagrams() {
		DatagramSocket ds = datagramSocket;
		byte[] buffer = new byte[65536];
		while (running && ds != null) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				ds.receive(packet);
				handleUDP(Arrays.copyOf(packet.getData(), packet.getLength()));
			} catch (IOException e) {
				if (running) {
					log.error("Error receiving a datagram", e);
				}
			} catch (RuntimeException e) {
				log.error("Error handling a datagram", e);
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Reads one TCP link until it ends.
	 */
	public abstract void handleTCP(InputStream in);

	/**
	 * Writes to one TCP link; interrupted when the link ends.
	 */
	public abstract void handleTCP(OutputStream out);

	public abstract void handleUDP(byte[] data);
}
