package com.briberia.commons.watchdog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps a session with a WatchDogServer alive while a remote operation runs: sends a heartbeat every
 * second until close(). When the server stops answering, the listener is told FAILURE with the
 * server's address.
 */
public class WatchDogClient implements Runnable {

	private static final Log log = LogFactory.getLog(WatchDogClient.class);

	private final Socket socket;

	private final WatchDogNotification listener;

	private final String address;

	private volatile boolean closed;

	/**
	 * Connects to the watchdog server.
	 * @throws IOException if it cannot be reached
	 */
	public WatchDogClient(InetAddress server, int port, WatchDogNotification listener) throws IOException {
		this.listener = listener;
		this.address = server.getHostAddress();
		this.socket = new Socket();
		socket.connect(new InetSocketAddress(server, port), WatchDogProtocol.TIMEOUT_MS);
		socket.setSoTimeout(WatchDogProtocol.TIMEOUT_MS);
	}

	/**
	 * Starts the heartbeats.
	 */
	public void start() {
		Thread t = new Thread(this, "WatchDogClient " + address);
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (!closed) {
				synchronized (this) {
					if (closed) {
						break;
					}
					out.write(WatchDogProtocol.HEARTBEAT);
					out.flush();
				}
				if (in.read() != WatchDogProtocol.HEARTBEAT) {
					throw new IOException("watchdog server closed the session");
				}
				Thread.sleep(WatchDogProtocol.HEARTBEAT_PERIOD_MS);
			}
		} catch (SocketTimeoutException e) {
			fail("no answer from watchdog server " + address, null);
		} catch (IOException e) {
			fail("watchdog session with " + address + " broken", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void fail(String message, Exception e) {
		if (closed) {
			return;
		}
		log.warn(message, e);
		closed = true;
		try {
			socket.close();
		} catch (IOException ex) {
			// closed anyway
		}
		listener.remoteStatus(this, WatchDogStatus.FAILURE, address);
	}

	/**
	 * Ends the session normally: the server reports CLOSED.
	 */
	public synchronized void close() {
		if (closed) {
			return;
		}
		closed = true;
		try {
			socket.getOutputStream().write(WatchDogProtocol.CLOSE);
			socket.getOutputStream().flush();
		} catch (IOException e) {
			log.debug("closing watchdog session", e);
		}
		try {
			socket.close();
		} catch (IOException e) {
			// closed anyway
		}
	}
}
